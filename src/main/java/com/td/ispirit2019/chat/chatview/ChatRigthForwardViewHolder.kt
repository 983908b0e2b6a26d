/*
 * Shows a forwarded chat history as a right-side message row. After the parent class binds the
 * row, the message content is split with ChatUtil.ubbTextToArray. Element 0 becomes the title
 * through ChatUtil.getForwardTitle, and elements 1 to 3 fill up to three preview lines. Tapping
 * the content area hands the message's msgId to moreHistoryClick.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit2019.chat.chatview.baseview.ChatRightViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

class ChatRigthForwardViewHolder(context: Context, itemView: View,val moreHistoryClick:(msgId:Long)->Unit) : ChatRightViewHolder(context, itemView) {

    override fun bindData(message: Message) {
        super.bindData(message)
        val array = ChatUtil.ubbTextToArray(message.content)
        // At least five elements are required, although only indices 0 to 3 are read. With fewer,
        // the title, preview lines and click listener keep whatever they held before this call.
        if (array.size < 5) {
            return
        }
        itemView.findViewById<AppCompatTextView>(R.id.forward_title).text = ChatUtil.getForwardTitle(array[0],itemView.context)

        // Each preview line is hidden when its element is empty, so a history with one line shows
        // only forward_msg1.
        if (TextUtils.isEmpty(array[1])) {
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg1).visibility = View.GONE
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg1).visibility = View.VISIBLE
            // The "&#124;" entity is turned back into a literal "|" before display.
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg1).text = array[1].replace("&#124;", "|")
        }
        if (TextUtils.isEmpty(array[2])) {
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg2).visibility = View.GONE
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg2).visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg2).text = array[2].replace("&#124;", "|")
        }
        if (TextUtils.isEmpty(array[3])) {
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg3).visibility = View.GONE
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg3).visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.forward_msg3).text = array[3].replace("&#124;", "|")
        }
        // This is the same view that ChatBaseViewHolder gives a long-press listener, so the
        // content area reacts to both a tap and a long press.
        itemView.findViewById<LinearLayout>(R.id.item_chat_rl_content).setOnClickListener { moreHistoryClick(message.msgId) }
    }
}
