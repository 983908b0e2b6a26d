/*
 * Binds a received file message: the local file comes from the message's stored path, or from a
 * path ChatTools derives from the content when that path is empty. The content string itself
 * supplies the shown name, icon and size. The download label depends only on whether that local
 * file exists. A tap on the bubble sends the message id to the fileClick callback passed in by the
 * adapter.
 */
package com.td.ispirit2019.chat.chatview

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.td.ispirit2019.chat.chatview.baseview.ChatLeftViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit_hw.R
import java.io.File

class ChatLeftFileViewHolder(itemView: View, val fileClick: (Long) -> Unit) :
        ChatLeftViewHolder(itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)
        val file: File
        file = if (TextUtils.isEmpty(message.filePath)) {
            File(ChatTools.getSavePathByUbbText(message.content))
        } else {
            File(message.filePath)
        }
        val content = message.content
        // Removing the tags and splitting on "|" turns "[fm]x|report.pdf|2048[/fm]" into ["x",
        // "report.pdf", "2048"]. Index 1 is used as the name and index 2 as the size. Content with
        // fewer than three fields makes the indexing below throw.
        val list = content
                .replace("[fm]", "")
                .replace("[/fm]", "")
                .split("|")
        // .apk names are shown with an extra ".1" suffix
        if (list[1].endsWith(".apk"))
            itemView.findViewById<AppCompatTextView>(R.id.item_chat_file_name).text = list[1] + ".1"
        else
            itemView.findViewById<AppCompatTextView>(R.id.item_chat_file_name).text = list[1]

        itemView.findViewById<AppCompatImageView>(R.id.item_chat_file_ext).setImageResource(FileUtil.getFileIconByExt(list[1]))
        itemView.findViewById<AppCompatTextView>(R.id.item_chat_file_size).text =
                com.td.core.util.FileUtil.conversionSize(list[2]).toString()

        // Existence is checked only at bind time, so the label changes only when the row is bound
        // again.
        if (file.exists()) {
            itemView.findViewById<AppCompatTextView>(R.id.item_chat_file_download).text = itemView.context.getString(R.string.downloaded)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.item_chat_file_download).text = itemView.context.getString(R.string.not_download)
        }

        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            this.fileClick(message.msgId)
        }
    }
}
