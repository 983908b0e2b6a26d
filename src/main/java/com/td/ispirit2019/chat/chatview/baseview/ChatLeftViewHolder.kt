/*
 * Left-side base for incoming messages. It shows the sender's nickname above the body, except in
 * sessions whose id ends with "_p2p".
 */
package com.td.ispirit2019.chat.chatview.baseview

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Message
import com.td.ispirit_hw.R

abstract class ChatLeftViewHolder(itemView: View) : ChatBaseViewHolder(itemView) {

    override fun bindData(message: Message) {
        val textView = itemView.findViewById<AppCompatTextView>(R.id.item_chat_tv_user_nick_name)
        if (message.sessionId.endsWith("_p2p")) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            // If DataManager has no user for talkId, the label stays visible with null text.
            val user = DataManager.getUser(message.talkId)
            textView.text = user?.user_name
        }
    }

}
