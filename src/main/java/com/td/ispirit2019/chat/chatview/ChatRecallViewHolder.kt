/*
 * Binds a recalled-message notice: the text shows the message content, and the edit link is
 * visible only when isRecallEdit is set. Its click listener is attached on every bind but cannot
 * fire while the link is GONE.
 */
package com.td.ispirit2019.chat.chatview

import android.view.View
import android.widget.TextView
import com.td.ispirit2019.chat.chatview.baseview.ChatBaseViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit_hw.R

class ChatRecallViewHolder(itemView: View, val onRecallEditClick: (Message) -> Unit) : ChatBaseViewHolder(itemView) {

    override fun bindData(message: Message) {
        if (message.isRecallEdit) {
            itemView.findViewById<TextView>(R.id.item_recall_message).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.item_recall_message).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.item_recall_message).setOnClickListener {
            onRecallEditClick.invoke(message)
        }
        itemView.findViewById<TextView>(R.id.item_message_recall_tv).text = message.content
    }
}
