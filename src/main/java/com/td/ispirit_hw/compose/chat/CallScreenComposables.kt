/*
 * Holds two composable content lambdas as mutable properties, a button label and an icon, that
 * callers may read or reassign.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.td.ispirit_hw.R

internal object CallScreenComposables {
    /**
     * The RowScope receiver lets this fill a Material button's content slot; text and styling
     * match DisclaimerDialogContent's button label.
     */
    var lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = "确定",
            modifier = Modifier.padding(vertical = 8.dp),
            fontSize = 14.sp
        )
    }
    /**
     * painterResource resolves the mipmap only while this lambda is composing.
     */
    var lambda2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.mipmap.icon_floating),
            contentDescription = "返回"
        )
    }
}
