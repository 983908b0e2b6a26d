/*
 * Confirms removal of a member from a group. It closes the confirmation dialog, reads the group id
 * and type from the screen's intent, and then asks the view model to remove the member inside the
 * activity's lifecycle scope.
 */
package com.td.ispirit_hw.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.ChatViewModel
import kotlinx.coroutines.launch

internal class RemoveUserAction(
    private val screen: UserInfoScreen,
    private val removeUserDialogDelegate: MutableState<Boolean>,
    private val chatViewModel: ChatViewModel,
    private val userId: Int
) : () -> Unit {
    override fun invoke() {
        // Inside apply a bare userId is the screen's own Context.getUserId() (the Android user, 0), not the member's.
        screen.apply {
            removeUserDialogDelegate.value = false
            val groupId = intent.getIntExtra("groupId",1)
            val type = intent.getIntExtra("groupType",2)
            // The coroutine is tied to the activity, so it is cancelled if the screen is destroyed
            // before the reply arrives.
            lifecycleScope.launch {
                val msg = chatViewModel.removeUser(this@RemoveUserAction.userId,groupId,type)
                // A reply of "1" shows the success toast and closes the screen. Any other reply
                // keeps the screen open and shows an error toast.
                if(msg == "1"){
                    ToastUtil.show(getString(R.string.remove_success),1000)
                    finish()
                }else{
                    ToastUtil.show(getString(R.string.remove_error),1000)
                }
            }
        }
    }
}
