/*
 * Binds an outgoing voice message. The duration in milliseconds, taken from the third UBB field,
 * sets both the seconds label and the bubble width. voiceClick receives the message and the icon's
 * AnimationDrawable when the row is tapped. It is also called during binding when the inherited
 * isPlayVoice flag is set, and the flag is then cleared so the next bind does not call it again.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.td.core.util.ScreenUtil
import com.td.ispirit2019.chat.chatview.baseview.ChatRightViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

class ChatRightVoiceViewHolder(context: Context,
                               itemView: View,
                               val voiceClick: (Message, AnimationDrawable) -> (Unit)) : ChatRightViewHolder(context, itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)

        val list = ChatUtil.ubbTextToArray(message.content)
        val recordLength = list[2].toFloat() / 1000
        itemView.findViewById<AppCompatTextView>(R.id.chat_voice_length).text = "${recordLength.toInt()}\""

        // The width grows by 10dp per second over a 50dp base and is capped at 200dp. For example,
        // 5000 ms gives 100dp, while 20000 ms would give 250dp and is clamped to 200dp.
        var w = recordLength * ScreenUtil.dp2px(context, 10F) + ScreenUtil.dp2px(context, 50F)
        if (w > ScreenUtil.dp2px(context, 200F)) {
            w = ScreenUtil.dp2px(context, 200F).toFloat()
        }
        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).layoutParams?.width = w.toInt()

        if (isPlayVoice) {
            // This cast, like the one in the click handler, requires the icon's drawable to be an
            // AnimationDrawable.
            voiceClick(message, itemView.findViewById<AppCompatImageView>(R.id.chat_voice_icon).drawable as AnimationDrawable)
            isPlayVoice = false
        }

        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            voiceClick(message, itemView.findViewById<AppCompatImageView>(R.id.chat_voice_icon).drawable as AnimationDrawable)
        }
    }
}
