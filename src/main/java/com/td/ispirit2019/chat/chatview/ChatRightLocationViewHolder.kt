/*
 * Binds an outgoing location message. The UBB content is split into a list whose third entry is
 * shown as the address, and the whole list is passed to locationClick on tap, so the receiver gets
 * every field.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.td.ispirit2019.chat.chatview.baseview.ChatRightViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

class ChatRightLocationViewHolder(context: Context,
                                  itemView: View,
                                  val locationClick: ((List<String>) -> Unit))
    : ChatRightViewHolder(context, itemView) {

    override fun bindData(message: Message) {
        super.bindData(message)

        val list = ChatUtil.ubbTextToArray(message.content)

        // The list must hold at least three entries, because index 2 is read without a check.
        itemView.findViewById<AppCompatTextView>(R.id.item_chat_location_address).text = list[2]
        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            locationClick(list)
        }
    }
}
