/*
 * Supplies shared page dimensions to composables through a composition local, around
 * MaterialTheme.
 */
package com.td.ispirit_hw.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 页面共用的尺寸。topBarHeight 为顶部标题栏的高度，标题栏下方的内容以它为上边距。
 */
class WeworkDimens(
    val topBarHeight: Dp = 50.dp
)

/**
 * The static local has a default instance, so a read outside WeworkTheme still gets the 50dp
 * default.
 */
private val LocalWeworkDimens = staticCompositionLocalOf { WeworkDimens() }

/**
 * 页面主题：Material 主题加上页面共用的尺寸。
 */
@Composable
fun WeworkTheme(content: @Composable () -> Unit) {
    // Provides a freshly built WeworkDimens with its defaults to everything inside the theme.
    CompositionLocalProvider(LocalWeworkDimens provides WeworkDimens()) {
        MaterialTheme(content = content)
    }
}

object WeworkTheme {
    /**
     * 当前主题下的尺寸，只能在 WeworkTheme 的内容中读取。
     */
    val dimens: WeworkDimens
        /**
         * A composable getter, because reading the local needs a composition.
         */
        @Composable
        get() = LocalWeworkDimens.current
}
