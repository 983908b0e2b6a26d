/*
 * Holds a reusable 24dp "more" icon composable in a single object value, so every caller shares
 * one lambda instance.
 */
package com.td.ispirit_hw.ui.networksetting.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.td.ispirit_hw.R

/**
 * Marked internal, so it is visible only within this module.
 */
internal object ComposableSingletonsDisplayAddressViewKt {
    // "更多"图标
    internal val lambda_1: @Composable () -> Unit = {
        Image(
            painter = painterResource(id=R.mipmap.more_icon),
            contentDescription = "更多",
            modifier = Modifier.size(24.dp))
    }
}
