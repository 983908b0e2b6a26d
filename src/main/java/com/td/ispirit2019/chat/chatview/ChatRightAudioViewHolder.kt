/*
 * Binds an outgoing call-record message whose content is "[ao]state|value[/ao]". Once the tags are
 * removed and the rest is split on "|", the state picks a fixed label.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.td.ispirit2019.chat.chatview.baseview.ChatRightViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit_hw.R

class ChatRightAudioViewHolder(context: Context, itemView: View, val audioClick: () -> Unit) : ChatRightViewHolder(context, itemView) {

    override fun bindData(message: Message) {
        super.bindData(message)
        var content = message.content.replace("[ao]", "").replace("[/ao]", "")
        var args = content.split("|")
        // Only exactly two parts are handled; for any other count, neither the label nor the click
        // listener is set on this bind. For example "[ao]connected|05:12[/ao]" gives ["connected",
        // "05:12"] and the label "通话时长 05:12". An unknown state keeps the previous label but still
        // gets the click listener.
        if (args.size == 2) {
            if (args[0] == "timeout") {
                itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "未接听"
            } else if (args[0] == "cancel") {
                itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "已取消"
            } else if (args[0] == "connected") {
                itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "通话时长 " + args[1]
            } else if (args[0] == "refuse") {
                itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "对方已拒绝"
            } else if (args[0] == "busyline") {
                itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "忙线中"
            }
            itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
                audioClick.invoke()
            }
        }
    }
}
