/*
 * Wraps BackTitleBar with a back action that can finish the hosting activity.
 */
package com.td.ispirit_hw.compose.widgets

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * 带返回键的标题栏。isFinish 为 true 时返回键关闭所在的 Activity，否则返回键不做处理。
 */
@Composable
fun Header(content: String, isFinish: Boolean) {
    // With the as? cast, a context that isn't an Activity gives null, so back does nothing even
    // when isFinish is true.
    val activity = LocalContext.current as? Activity
    BackTitleBar(
        leftClick = {
            if (isFinish) {
                activity?.finish()
            }
        },
        title = content
    )
}
