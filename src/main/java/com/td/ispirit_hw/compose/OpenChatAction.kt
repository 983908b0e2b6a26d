/*
 * Opens ChatActivity for a one-to-one chat with the given user, passing a sessionId such as 42_p2p
 * for user 42.
 */
package com.td.ispirit_hw.compose

import android.content.Intent

import com.td.ispirit2019.chat.ChatActivity

internal class OpenChatAction(
    private val screen: UserInfoScreen,
    private val userId: Int
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(screen, ChatActivity::class.java)
        intent.putExtra("sessionId", "${userId}_p2p")
        screen.startActivity(intent)
    }
}
