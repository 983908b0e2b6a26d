/*
 * Hides the remove-member confirmation dialog when invoked as a callback, by setting its shared
 * Boolean state to false.
 */
package com.td.ispirit_hw.compose

import androidx.compose.runtime.MutableState

internal class CloseRemoveDialogAction(private val removeUserDialogDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        removeUserDialogDelegate.value = false
    }
}
