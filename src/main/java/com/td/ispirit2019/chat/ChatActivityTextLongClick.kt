/*
 * Hands the Message it receives to ChatActivity.textLongClick each time it is invoked.
 */
package com.td.ispirit2019.chat

import com.td.ispirit2019.model.Message

class ChatActivityTextLongClick(private val activity:ChatActivity):(Message)->Unit{
    override fun invoke(p1: Message) {
        activity.textLongClick(p1)
    }

}
