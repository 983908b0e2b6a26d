/*
 * Binds an outgoing image message. The download URL is derived from the message's UBB content and
 * loaded by Glide into the picture view, with a placeholder, full disk caching and centre
 * cropping. Tapping the content area hands that URL and the message id to imageClick.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.td.ispirit2019.chat.chatview.baseview.ChatRightViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.widget.ChatImageView
import com.td.ispirit_hw.R

class ChatRightImageViewHolder(context: Context,
                               itemView: View,
                               val imageClick: ((String, Long) -> Unit)) :
        ChatRightViewHolder(context, itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)

        // The URL is computed once, so the Glide load and the click handler always use the same
        // value.
        val imgUrl = ChatTools.getDownLoadUrlByImageUbbText(message.content)
        Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.error_image)
                .centerCrop()
                .into(itemView.findViewById<ChatImageView>(R.id.item_chat_content_pic))
        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            imageClick(imgUrl, message.msgId)
        }
    }

}
