/*
 * Flips the group-wide ban: it calls banAll or cancelBanAll based on the current groupInfo flag.
 * Only when the call returns 1 does it update the flag, store "1" or "0" locally and show a toast.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.runtime.MutableState
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.data.state.GroupInfoState

suspend fun toggleBanAll(
    groupInfo: GroupInfoState,
    screen: GroupManagerScreen,
    banStatus: MutableState<Boolean>
) {
    val viewModel = screen.viewModel
    val sessionId = screen.sessionId

    if (!groupInfo.banAll) {
        // 开启禁言
        val result = viewModel.banAll(sessionId)
        if (result == 1) {
            groupInfo.banAll = true
            DaoManager.getInstance().updateGroupBan(sessionId, "1")
            ToastUtil.show(screen.getString(R.string.all_ban_success), 1000)
        }
    } else {
        // 取消禁言
        val result = viewModel.cancelBanAll(sessionId)
        if (result == 1) {
            groupInfo.banAll = false
            DaoManager.getInstance().updateGroupBan(sessionId, "0")
            ToastUtil.show(screen.getString(R.string.tip_remove_allban_succ), 1000)
        }
    }
    // Runs on success and failure alike, so after a failure the UI state is reset to the unchanged
    // flag.
    banStatus.value = groupInfo.banAll
}
