/*
 * Handles a choice made in the more-actions dialog. It first closes that dialog, then reads the
 * group id and type from the screen's intent. Index 0 toggles the member's disable state. Index 1
 * opens the remove confirmation dialog.
 */
package com.td.ispirit_hw.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.ChatViewModel
import kotlinx.coroutines.launch

internal class MoreActionSelected(
    private val screen: UserInfoScreen,
    private val userId: Int,
    private val moreActionDialogDelegate: MutableState<Boolean>,
    private val chatViewModel: ChatViewModel,
    private val removeUserDialogDelegate: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Inside apply a bare userId is the screen's own Context.getUserId() (the Android user, 0), not the member's.
        screen.apply {
            moreActionDialogDelegate.value = false
            // The fallbacks 1 and 2 apply only when these extras are absent, because
            // getUserInfoIntent always writes them.
            val groupId = intent.getIntExtra("groupId",1)
            val type = intent.getIntExtra("groupType",2)
            when(index){
                0->{
                    // If the member is already disabled, unDisable is called directly. Otherwise
                    // the time activity is opened, and it decides the new state.
                    if(disable){
                        lifecycleScope.launch {
                            val msg = chatViewModel.unDisable(this@MoreActionSelected.userId,groupId,type)
                            // Only the reply string "1" counts as success. Any other reply shows
                            // no toast and leaves disable true.
                            if(msg == "1"){
                                ToastUtil.show(getString(R.string.disable_ban),1000)
                                disable = false
                            }
                        }
                    }else{
                        // The result callback registered in UserInfoScreen sets disable to whether
                        // that activity returned RESULT_OK.
                        disableLaunch.launch(mapOf("uid" to this@MoreActionSelected.userId,"groupId" to groupId,"type" to type))
                    }
                }
                1->{
                    removeUserDialogDelegate.value = true
                }
            }
        }
    }
}
