/*
 * Shows a received audio-call record. The message content, wrapped in "[ao]" and "[/ao]" markers,
 * holds a status and a value separated by "|". The status picks the label text, and tapping the
 * content area calls audioClick.
 */
package com.td.ispirit2019.chat.chatview

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.td.ispirit2019.chat.chatview.baseview.ChatLeftViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit_hw.R

class ChatLeftAudioViewHolder(
    itemView: View,
    val audioClick: () -> Unit
) : ChatLeftViewHolder(itemView) {

    override fun bindData(message: Message) {
        super.bindData(message)
        val content = message.content
        val datas = content.replace("[ao]", "").replace("[/ao]", "").split("|")
        // Only exactly two fields are handled, so "[ao]connected|05:32[/ao]" gives "通话时长 05:32".
        // Any other count returns before the label or the click listener is set.
        if (datas.size != 2) return
        // An unrecognised status leaves the label as it was.
        when {
            datas[0] == "timeout" -> itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "未应答"
            datas[0] == "cancel" -> itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "对方已取消"
            datas[0] == "connected" -> itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "通话时长 " + datas[1]
            datas[0] == "refuse" -> itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "已拒绝"
            datas[0] == "busyline" -> itemView.findViewById<AppCompatTextView>(R.id.chat_audio_text).text = "忙线中"
        }
        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            audioClick()
        }
    }

}
