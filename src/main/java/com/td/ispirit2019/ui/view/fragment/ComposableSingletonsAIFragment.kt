/*
 * Holds two fixed composable icon lambdas, one drawing the left_back image and one drawing
 * left_close, both without a content description and with Color.Unspecified tint so each image
 * keeps its own colors.
 */
package com.td.ispirit2019.ui.view.fragment

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.td.ispirit_hw.R

internal object ComposableSingletonsAIFragment {
    // 返回图标
    val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.mipmap.left_back),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }

    // 关闭图标
    val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.mipmap.left_close),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
