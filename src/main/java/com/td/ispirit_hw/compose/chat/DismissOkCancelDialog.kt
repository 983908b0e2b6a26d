/*
 * Function object that hides the OK/Cancel dialog by setting its shared visibility state to false.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.runtime.MutableState

class DismissOkCancelDialog(
    private val okCancelDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        okCancelDialog.value = false
    }
}
