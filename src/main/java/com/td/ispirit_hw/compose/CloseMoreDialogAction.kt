/*
 * Hides the more-actions dialog when invoked as a callback, by setting its shared Boolean state to
 * false.
 */
package com.td.ispirit_hw.compose

import androidx.compose.runtime.MutableState

internal class CloseMoreDialogAction(private val moreActionDialogDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        moreActionDialogDelegate.value = false
    }
}
