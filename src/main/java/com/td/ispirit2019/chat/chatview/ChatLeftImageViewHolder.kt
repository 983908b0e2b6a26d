/*
 * Binds a received image bubble: ChatTools turns the content into a download URL, and Glide loads
 * it centre-cropped into the ChatImageView. A tap passes that same URL and the message id to
 * imageClick.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.td.ispirit2019.chat.chatview.baseview.ChatLeftViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.widget.ChatImageView
import com.td.ispirit_hw.R

class ChatLeftImageViewHolder(val context: Context, itemView: View, val imageClick: (String, Long) -> Unit) : ChatLeftViewHolder(itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)

        val content = message.content
        val url = ChatTools.getDownLoadUrlByImageUbbText(content)
        // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk. The
        // error_image placeholder shows while the load is pending.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.error_image)
                .centerCrop()
                .into(itemView.findViewById<ChatImageView>(R.id.item_chat_content_pic))
        // The listener captures url, so the viewer gets exactly the address this bubble loaded.
        itemView.findViewById<ConstraintLayout>(R.id.item_chat_rl_content).setOnClickListener {
            imageClick.invoke(url, message.msgId)
        }
    }
}
