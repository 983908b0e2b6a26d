/*
 * Shows the more-actions dialog by setting the shared Boolean state it holds to true.
 */
package com.td.ispirit_hw.compose

import androidx.compose.runtime.MutableState

internal class OpenMoreDialogAction(private val moreActionDialogDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        moreActionDialogDelegate.value = true
    }
}
