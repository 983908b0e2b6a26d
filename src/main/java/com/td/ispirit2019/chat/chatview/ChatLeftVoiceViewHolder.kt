/*
 * Binds an incoming voice message. The duration is read from the third UBB field of the content,
 * shown in whole seconds, and used to scale the bubble width. Tapping the bubble passes the
 * message and the icon's AnimationDrawable to voiceClick; binding can also start playback at once
 * when the inherited isPlayVoice flag is set.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.chat.chatview.baseview.ChatLeftViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

class ChatLeftVoiceViewHolder(val context: Context, itemView: View, val voiceClick: ((Message, AnimationDrawable) -> Unit)) : ChatLeftViewHolder(itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)
        // The third UBB field is in milliseconds; dividing by 1000 gives seconds as a float.
        var voiceTime = ChatUtil.ubbTextToArray(message.content)[2].toFloat() / 1000

        itemView.findViewById<AppCompatTextView>(R.id.chat_voice_length).text = voiceTime.toInt().toString() + "\""

        var minWidth = ScreenUtil.dp2px(context, 50f)
        var maxWidth = ScreenUtil.dp2px(context, 200f)


        // The width grows by 10dp per second from a 50dp base, for example 8 s gives 50 + 80 =
        // 130dp, and 20 s gives 250dp, which is then capped to 200dp.
        var contentWidth = (minWidth + voiceTime * ScreenUtil.dp2px(context, 10f)).toInt()


        if (contentWidth > maxWidth) {
            contentWidth = maxWidth.toInt()
        }
        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).layoutParams?.width = contentWidth

        // Playback starts during binding when the flag is set, and the flag is then cleared so the
        // next bind of this holder does not start it again.
        if (isPlayVoice) {
            // The cast requires the voice icon's drawable to be an AnimationDrawable, or it throws
            // ClassCastException.
            val play = itemView.findViewById<AppCompatImageView>(R.id.chat_voice_icon).drawable as AnimationDrawable
            voiceClick.invoke(message, play)
            isPlayVoice = false
        }

        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            val play = itemView.findViewById<AppCompatImageView>(R.id.chat_voice_icon).drawable as AnimationDrawable
            voiceClick.invoke(message, play)
        }
    }
}
