/*
 * Forwards a Message and an AnimationDrawable, in that order, to ChatActivity.voiceClick on each
 * invocation.
 */
package com.td.ispirit2019.chat

import android.graphics.drawable.AnimationDrawable
import com.td.ispirit2019.model.Message

class ChatActivityVoiceClick(private val activity:ChatActivity):(Message,AnimationDrawable)->Unit{
    override fun invoke(p1: Message, p2: AnimationDrawable) {
        activity.voiceClick(p1,p2)
    }

}
