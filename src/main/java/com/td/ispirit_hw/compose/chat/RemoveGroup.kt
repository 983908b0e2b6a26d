package com.td.ispirit_hw.compose.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Confirm handler of the delete-group dialog: asks the server to delete the group, which closes
 * the screen on success, and hides the dialog at once.
 */
fun removeGroup(screen: GroupManagerScreen, deleteGroupDialog: MutableState<Boolean>) {
    screen.lifecycleScope.launch {
        deleteGroupAndFinish(screen)
    }
    deleteGroupDialog.value = false
}
