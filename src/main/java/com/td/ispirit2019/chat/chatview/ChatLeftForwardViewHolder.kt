/*
 * Binds a received forwarded-chat bubble: ChatUtil.ubbTextToArray splits the content into fields.
 * Field 0 becomes the title through ChatUtil.getForwardTitle, and fields 1 to 3 fill up to three
 * preview lines. A preview line is hidden when its field is empty. Tapping the bubble sends the
 * message id to moreHistoryClick.
 */
package com.td.ispirit2019.chat.chatview

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit2019.chat.chatview.baseview.ChatLeftViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R
import android.text.TextUtils

class ChatLeftForwardViewHolder(itemView: View, val moreHistoryClick: (Long) -> Unit) : ChatLeftViewHolder(itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)
        val content = message.content
        val list = ChatUtil.ubbTextToArray(content)

        // Five fields are required even though only indices 0 to 3 are read. With fewer, nothing
        // below runs, so the title, previews and click listener keep whatever this holder showed
        // before.
        if (list.size >= 5) {
            itemView.findViewById<AppCompatTextView>(R.id.forward_title).text = ChatUtil.getForwardTitle(list[0], itemView.context)
            // Each branch sets visibility explicitly because holders are reused. A line hidden for
            // an earlier message must be made visible again here.
            if (TextUtils.isEmpty(list[1])) {
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg1).visibility = View.GONE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg1).visibility = View.VISIBLE
                // "|" separates the fields in the content, so inside a preview it travels as
                // "&#124;" and is restored for display.
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg1).text = list[1].replace("&#124;", "|")
            }
            if (TextUtils.isEmpty(list[2])) {
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg2).visibility = View.GONE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg2).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg2).text = list[2].replace("&#124;", "|")
            }
            if (TextUtils.isEmpty(list[3])) {
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg3).visibility = View.GONE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg3).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.forward_msg3).text = list[3].replace("&#124;", "|")
            }
            itemView.findViewById<LinearLayout>(R.id.item_chat_rl_content).setOnClickListener {
                moreHistoryClick.invoke(message.msgId)
            }

        }
    }
}
