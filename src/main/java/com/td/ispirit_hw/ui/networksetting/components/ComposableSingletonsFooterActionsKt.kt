/*
 * Holds the confirm-button label as one shared composable lambda: white 16sp text taken from the
 * ok string resource.
 */
package com.td.ispirit_hw.ui.networksetting.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.td.ispirit_hw.R

internal object ComposableSingletonsFooterActionsKt {
    // 确认按钮的文字
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.ok),
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
