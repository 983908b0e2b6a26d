/*
 * Binds the text of a right-side chat bubble on top of the base holder's shared binding.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.text.Html
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.td.ispirit_hw.R
import com.td.ispirit2019.chat.chat_emo_fragment.EmotionUtils
import com.td.ispirit2019.chat.chatview.baseview.ChatRightViewHolder
import com.td.ispirit2019.model.Message

class ChatRightTextViewHolder(context: Context, itemView: View) : ChatRightViewHolder(context,itemView) {

    override fun bindData(message: Message) {
        super.bindData(message)

        // Newlines become <br/> first, because Html.fromHtml would otherwise fold them into
        // spaces. toString drops the markup, and EmotionUtils converts the plain text.
        var content=EmotionUtils.getEmotionContent(context,Html.fromHtml(message.content.replace("\n","<br/>")).toString())
        itemView.findViewById<AppCompatTextView>(R.id.item_tv_chat_content).text=content
    }
}
