/*
 * Shows an incoming plain-text message: after the base binding, newlines are turned into <br/>,
 * the HTML is parsed to a plain string, and EmotionUtils converts that string into the displayed
 * content.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.td.ispirit2019.chat.chat_emo_fragment.EmotionUtils
import com.td.ispirit2019.chat.chatview.baseview.ChatLeftViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit_hw.R

class ChatLeftTextViewHolder(val context: Context, itemView: View) : ChatLeftViewHolder(itemView) {

    override fun bindData(message: Message) {
        super.bindData(message)
        var emo = EmotionUtils.getEmotionContent(context,
                Html.fromHtml(message.content.replace("\n", "<br/>")).toString())
        itemView.findViewById<AppCompatTextView>(R.id.item_tv_chat_content).text = emo
    }
}
