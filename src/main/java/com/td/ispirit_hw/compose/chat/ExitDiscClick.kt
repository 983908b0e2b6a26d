/*
 * Click handler that starts the exit-and-finish flow in the screen's lifecycle scope, then closes
 * the exit dialog.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ExitDiscClick(
    private val screen: GroupManagerScreen,
    private val exitDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        screen.lifecycleScope.launch {
            exitDiscAndFinish(screen)
        }
        // Runs right after launch, so the dialog closes before the exit call returns, whatever its
        // result.
        exitDialog.value = false
    }
}
