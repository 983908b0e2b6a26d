/*
 * Binds an outgoing file message into a chat row. The message content has its [fm] and [/fm]
 * markers removed and is split on '|'. The second field fills the name label and chooses the type
 * icon, and the third field is converted for the size label. Tapping the content area passes the
 * message id to the fileClick callback supplied by the owner.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.td.ispirit2019.chat.chatview.baseview.ChatRightViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit_hw.R

class ChatRightFileViewHolder(context: Context,
                              itemView: View,
                              val fileClick: ((Long) -> Unit))
    : ChatRightViewHolder(context, itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)
        // For example, "[fm]x|doc.pdf|2048[/fm]" becomes ["x", "doc.pdf", "2048"]. At least three
        // fields are needed, because indexes 1 and 2 are read without checks.
        val list = message.content
                .replace("[fm]", "")
                .replace("[/fm]", "").split("|")

        // Names ending in .apk are shown with ".1" appended. The icon lookup below still uses the
        // name without it.
        if(list[1].endsWith(".apk")) {
            itemView.findViewById<AppCompatTextView>(R.id.item_chat_file_name).text = list[1]+".1"
        }else{
            itemView.findViewById<AppCompatTextView>(R.id.item_chat_file_name).text = list[1]
        }
        itemView.findViewById<AppCompatImageView>(R.id.item_chat_file_ext).setImageResource(FileUtil.getFileIconByExt(list[1]))
        itemView.findViewById<AppCompatTextView>(R.id.item_chat_file_size).text = com.td.core.util.FileUtil.conversionSize(list[2]).toString()
        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            fileClick(message.msgId)
        }
    }

}
