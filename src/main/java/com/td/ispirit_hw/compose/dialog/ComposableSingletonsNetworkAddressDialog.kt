package com.td.ispirit_hw.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable lambdas shared by NetworkAddressDialog.kt.
 */
object `ComposableSingletons$NetworkAddressDialogKt` {
    /** Content of the cancel button. */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text("取消")
    }
}
