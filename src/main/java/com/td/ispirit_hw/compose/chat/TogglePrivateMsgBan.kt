/*
 * Flips the private-message ban state in the UI first, then sends the new boolean to the view
 * model for this session.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.runtime.MutableState

suspend fun togglePrivateMsgBan(
    screen: GroupManagerScreen,
    banPrivateMsg: MutableState<Boolean>
) {
    val currentState = banPrivateMsg.value
    banPrivateMsg.value = !currentState
    screen.viewModel.updateBanPrivateMsg(screen.sessionId, banPrivateMsg.value)
}
