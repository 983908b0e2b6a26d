/*
 * Binds an incoming chat message that carries body text and may also show a preview of another
 * message it quotes. The base holder binds first, then the body text gets emotion rendering, link
 * handling and a long-press callback. If the message quotes another one, the quoted message is
 * looked up locally by id. The preview is then filled according to that message's type. Every
 * visibility and image is set again on each bind, because recycled item views keep whatever state
 * the previous message left behind.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.chat.chat_emo_fragment.EmotionUtils
import com.td.ispirit2019.chat.chatview.baseview.ChatLeftViewHolder
import com.td.ispirit2019.chat.widget.CenterAlignImageSpan
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit2019.widget.link_builder.TDLink
import com.td.ispirit2019.widget.link_builder.applyLinks
import com.td.ispirit_hw.R
import java.io.File

/**
 * textLongClick receives the whole message when the body text is long-pressed; quoteClick receives
 * only the quoted message id when the preview block is tapped.
 */
class ChatLeftQuoteViewHolder(val context: Context, itemView: View, private val textLongClick: ((Message) -> Unit), private val quoteClick: ((Long) -> Unit)) : ChatLeftViewHolder(itemView) {
    override fun bindData(message: Message) {
        super.bindData(message)
        // Newlines become <br/> before Html.fromHtml because HTML parsing treats a raw newline as
        // whitespace; toString() drops the parsed spans so EmotionUtils works on plain text.
        val emo = EmotionUtils.getEmotionContent(itemView.context,
                Html.fromHtml(message.content.replace("\n", "<br/>")).toString())

        val tDlink = TDLink().getTDlink(context)

        // Returning true consumes the long press, so Android does not go on to trigger a normal
        // click as well.
        itemView.findViewById<AppCompatTextView>(R.id.item_tv_chat_content).setOnLongClickListener {
            textLongClick.invoke(message)
            true
        }
        itemView.findViewById<AppCompatTextView>(R.id.item_tv_chat_content).text = emo
        itemView.findViewById<AppCompatTextView>(R.id.item_tv_chat_content).applyLinks(tDlink)

        // A quoteMsgId of 0 means nothing is quoted, so the preview is hidden and binding ends
        // here.
        if (message.quoteMsgId == 0L) {
            itemView.findViewById<ConstraintLayout>(R.id.quote_base).visibility = View.GONE
            return
        }

        // Visibility is set back explicitly because a recycled view may still be GONE from a
        // message without a quote.
        itemView.findViewById<ConstraintLayout>(R.id.quote_base).visibility = View.VISIBLE
        itemView.findViewById<ConstraintLayout>(R.id.quote_base).setOnClickListener {
            quoteClick.invoke(message.quoteMsgId)
        }

        val quoteMessage = MessageDaoProxy.instant.getMessageByMsgId(message.quoteMsgId)
        // When the quoted message is not stored locally, the placeholder depends on whether its id
        // was recorded as recalled; for a recalled id no request is made.
        if (quoteMessage == null) {
            if (DaoManager.getInstance().existRecallMessage(message.quoteMsgId)) {
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = context.getString(R.string.quote_message_recall)
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = context.getString(R.string.no_message)
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                // Requests the quoted message by id, using a type derived from the session id;
                // nothing here rebinds the view, so the placeholder stays until the item is bound
                // again.
                ChatDataCore.instant.getMessageById(message.quoteMsgId, ChatUtil.getTypeBySessionId(message.sessionId))
            }
            return
        }

        // Types 1 and 10 keep the raw content as a single element, 12 uses a fixed string, and all
        // others are split by ChatUtil.ubbTextToArray; later branches index list[1] or list[2]
        // from that split. Type 10 has no branch below, so its preview ends up hidden.
        val list = when (quoteMessage.msgType) {
            1, 10 -> {
                listOf(quoteMessage.content)
            }
            12 -> {
                listOf(context.getString(R.string.msg_history_s))
            }
            else -> {
                ChatUtil.ubbTextToArray(quoteMessage.content)
            }
        }

        // An unknown sender gives an empty name, so the prefix shrinks to ": ".
        val user_name = DataManager.getUser(quoteMessage.talkId)?.user_name ?: ""

        when (quoteMessage.msgType) {
            1 -> {
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = EmotionUtils.getEmotionContent(context,
                        Html.fromHtml(user_name + ": " + list[0].replace("\n", "<br/>")).toString())
            }
            3 -> {
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE

                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = user_name + ": "
                // The second UBB field is treated as a file name under the FileConstant.image
                // directory.
                val imagePath = FileConstant.image + list[1]

                Glide.with(itemView.context)
                        .load(File(imagePath))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(itemView.findViewById<AppCompatImageView>(R.id.quote_image))
            }
            2 -> {
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE

                // The span replaces the six characters of "[icon]" (indexOf("[") to +6) with the
                // drawable, for example "user: [icon] a.pdf" puts the file icon after "user: ".
                val iconSmallFile = CenterAlignImageSpan(itemView.context, R.mipmap.icon_file_small)
                val iconText = "$user_name: [icon] ${list[1]}"
                val iconSmallSpan = SpannableString(iconText)
                iconSmallSpan.setSpan(iconSmallFile, iconText.indexOf("["), iconText.indexOf("[") + 6,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = iconSmallSpan
                // Clearing any Glide request on this ImageView first stops an image load from an
                // earlier bind replacing the file-type icon.
                Glide.with(itemView.context).clear(itemView.findViewById<AppCompatImageView>(R.id.quote_image))
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).setImageResource(FileUtil.getFileIconByExt(list[1]))
            }

            4 -> {
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE

                val iconSmallVoice = CenterAlignImageSpan(itemView.context, R.mipmap.icon_voice_small)

                // The third field is a duration in milliseconds cut down to whole seconds, for
                // example "3500" gives 3.5, then 3, and the text shows 3".
                val iconText = "$user_name: [icon] ${(list[2].toFloat() / 1000).toInt()}\""
                val iconSmallSpan = SpannableString(iconText)
                iconSmallSpan.setSpan(iconSmallVoice, iconText.indexOf("["), iconText.indexOf("[") + 6,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = iconSmallSpan

            }
            5 -> {
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE

                val iconSmallLoc = CenterAlignImageSpan(itemView.context, R.mipmap.icon_small_location)
                // The location text shown after the icon comes from the third UBB field.
                val iconText = "$user_name: [icon] ${list[2]}"
                val iconSmallSpan = SpannableString(iconText)
                iconSmallSpan.setSpan(iconSmallLoc, iconText.indexOf("["), iconText.indexOf("[") + 6,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = iconSmallSpan
                Glide.with(itemView.context).clear(itemView.findViewById<AppCompatImageView>(R.id.quote_image))
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).setImageResource(R.mipmap.location_default)
            }
            12 -> {
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = list[0]
            }
            6 -> {
                itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                // Fills the user name into the localized image_text format string instead of
                // showing any content.
                itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = String.format(context.getString(R.string.image_text), user_name)
            }
            else -> {
                // 其他类型不展示
                itemView.findViewById<ConstraintLayout>(R.id.quote_base).visibility = View.GONE
            }
        }
    }
}
