/*
 * Flips the do-not-disturb switch in the UI first, mirrors it into groupInfo as "1" or "0", then
 * reports it through the view model.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.runtime.MutableState
import com.td.ispirit_hw.data.state.GroupInfoState

suspend fun toggleNotDisturb(
    groupInfo: GroupInfoState,
    screen: GroupManagerScreen,
    isNotDisturb: MutableState<Boolean>
) {
    val newState = !isNotDisturb.value
    isNotDisturb.value = newState
    println("免打扰状态:${isNotDisturb.value}")

    // 更新群组信息状态
    groupInfo.isNotDisturb = if (isNotDisturb.value) "1" else "0"

    // The UI state has already changed before this call, and nothing here rolls it back.
    screen.viewModel.updateIsNotDisturb(screen.sessionId, groupInfo.isNotDisturb)
}
