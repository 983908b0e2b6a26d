/*
 * Binds a received location bubble: ChatUtil.ubbTextToArray splits the content, field 2 is shown
 * as the address, and on tap the whole field list goes to locationClick.
 */
package com.td.ispirit2019.chat.chatview

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.td.ispirit2019.chat.chatview.baseview.ChatLeftViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

class ChatLeftLocationViewHolder(itemView: View, val locationClick: (List<String>) -> Unit) : ChatLeftViewHolder(itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)
        val content = message.content
        // The content needs at least three fields, or list[2] below throws.
        val list = ChatUtil.ubbTextToArray(content)
        itemView.findViewById<AppCompatTextView>(R.id.item_chat_location_address).text = list[2]
        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            // The handler gets every parsed field, not just the address.
            locationClick.invoke(list)
        }
    }
}
