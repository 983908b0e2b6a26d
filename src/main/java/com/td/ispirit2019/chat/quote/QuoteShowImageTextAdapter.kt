/*
 * Lists the pieces of a quoted message, one row each, with the sender's avatar, name and time.
 * Rows of type 1 show text with links applied. Any other type shows an image fetched from a
 * download URL, and tapping it hands that URL to the callback given by the owner.
 */
package com.td.ispirit2019.chat.quote

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.bitmaptransformation.GlideCircleTransform
import com.td.ispirit2019.chat.chat_emo_fragment.EmotionUtils
import com.td.ispirit2019.chat.util.DateUtil
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.link_builder.TDLink
import com.td.ispirit2019.widget.link_builder.applyLinks
import com.td.ispirit_hw.R
import kotlinx.android.synthetic.main.item_quote_show_imagetext.view.*

class QuoteShowImageTextAdapter(
    private val context: Context,
    private val msgList: ArrayList<Message>,
    private val imageClick: (imagePath: String) -> (Unit)
) :
    RecyclerView.Adapter<QuoteShowImageTextAdapter.QuoteShowImageViewHolder>() {
    class QuoteShowImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteShowImageViewHolder {
        return QuoteShowImageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_quote_show_imagetext, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun onBindViewHolder(holder: QuoteShowImageViewHolder, position: Int) {
        // The sender is looked up by talkId on each bind.
        val user = DataManager.getUser(msgList[position].talkId)

        val avatar = holder.itemView.quote_imagetext_avatar
        // Avatar values "0" and "1" pick the built-in man and woman icons; anything else is
        // treated as an attachment name on the login server.
        when (user?.user_avatar) {
            "0" -> avatar.setImageResource(R.mipmap.icon_man)
            "1" -> avatar.setImageResource(R.mipmap.icon_woman)
            else -> {
                // The avatar time goes into the r parameter, so it is part of the URL Glide keys
                // its cache on, and a new time fetches a new image despite disk caching; the
                // session id is sent as a Cookie header.
                val urlStr =
                    "${AppUtil.getLoginIp()}/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=${user?.user_avatar}&DIRECT_VIEW=1&r=${user?.user_avatar_time}"
                val glideUrl = GlideUrl(
                    urlStr,
                    LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=${AppUtil.getSession()}").build()
                )
                // Loading through the application context means the request is not tied to this
                // activity's lifecycle.
                Glide.with(BaseApplication.getContext())
                    .load(glideUrl)
                    .apply(RequestOptions.bitmapTransform(GlideCircleTransform()))
                    .placeholder(R.mipmap.icon_man)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(avatar)
            }
        }
        holder.itemView.quote_imagetext_nickname.text = user?.user_name
        holder.itemView.quote_imagetext_time.text = DateUtil.formatTimestamps(msgList[position].msgTime)

        if (msgList[position].msgType == 1) {
            // Both visibilities are set in each branch because holders are recycled between text
            // and image rows.
            holder.itemView.quote_imagetext_image.visibility = View.GONE
            holder.itemView.quote_imagetext_content.visibility = View.VISIBLE
            // Newlines become <br/> so that Html.fromHtml keeps them as line breaks; toString then
            // drops other markup before EmotionUtils.getEmotionContent runs.
            val emotionContent = EmotionUtils.getEmotionContent(
                this.context, Html.fromHtml(
                    msgList[position].content.replace(
                        "\n",
                        "<br/>"
                    )
                ).toString()
            )
            holder.itemView.quote_imagetext_content.text = emotionContent
            holder.itemView.quote_imagetext_content.applyLinks(TDLink().getTDlink(context))
        } else {
            holder.itemView.quote_imagetext_content.visibility = View.GONE
            holder.itemView.quote_imagetext_image.visibility = View.VISIBLE
            // The stored content is the image name left by the activity's split and is turned into
            // a download URL here; the same URL is passed on click.
            val imgUrl = ChatTools.getDownLoadUrlByImageUbbText(msgList[position].content)
            Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.error_image)
                .centerCrop()
                .into(holder.itemView.quote_imagetext_image)
            holder.itemView.quote_imagetext_image.setOnClickListener {
                imageClick(imgUrl)
            }
        }
    }
}
