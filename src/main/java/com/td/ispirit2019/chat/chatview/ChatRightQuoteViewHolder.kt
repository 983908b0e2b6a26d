/*
 * Binds an outgoing text message that may quote another message. The body is HTML-decoded, its
 * emotion codes are rendered and links are applied, and a long press hands the message to
 * textLongClick. When quoteMsgId is non-zero, the quote panel is shown and a tap passes that id to
 * quoteClick. The quoted message is looked up locally; if it is absent, the row shows a recall
 * notice or a placeholder while a fetch is requested. A message that is found is summarised by its
 * msgType as text, a thumbnail, or an icon span.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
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
import com.td.ispirit2019.chat.chatview.baseview.ChatRightViewHolder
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

class ChatRightQuoteViewHolder(context: Context,
                               itemView: View,
                               private val textLongClick: (Message) -> Unit,
                               private val quoteClick: ((Long) -> (Unit)))
    : ChatRightViewHolder(context, itemView) {

    override fun bindData(message: Message) {
        super.bindData(message)
        // The link pattern is built on every bind and applied only after the text has been set
        // below.
        val pattern = TDLink().getTDlink(context)


        // Newlines are turned into <br/> before Html.fromHtml, which would otherwise collapse them
        // into spaces. The decoded plain string is then passed to EmotionUtils to render emotion
        // codes.
        val emotionContent = EmotionUtils.getEmotionContent(
                context,
                android.text.Html.fromHtml(
                        message.content.replace("\n", "<br/>")
                ).toString()
        )
        itemView.findViewById<AppCompatTextView>(R.id.item_tv_chat_content).text = emotionContent
        itemView.findViewById<AppCompatTextView>(R.id.item_tv_chat_content).applyLinks(pattern)
        itemView.findViewById<AppCompatTextView>(R.id.item_tv_chat_content).setOnLongClickListener {
            textLongClick(message)
            // Returning true consumes the long press, so no ordinary click fires after it.
            true
        }
        // A quoteMsgId of 0 hides the panel and ends binding early, so a recycled row cannot keep
        // showing a stale quote.
        if (message.quoteMsgId == 0L) {
            itemView.findViewById<ConstraintLayout>(R.id.quote_base).visibility = View.GONE
            return
        } else {

            // The panel is made visible again here because an earlier bind of this recycled row,
            // or the else branch below, may have hidden it.
            itemView.findViewById<ConstraintLayout>(R.id.quote_base).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.quote_base).setOnClickListener {
                quoteClick(message.quoteMsgId)
            }
            // The message is read from the local message store, and null means it is not cached
            // there.
            val quoteMessage = MessageDaoProxy.getInstant().getMessageByMsgId(message.quoteMsgId)
            if (quoteMessage == null) {
                // A recorded recall takes priority over fetching: the panel shows the recall text
                // and hides the image.
                if (DaoManager.getInstance().existRecallMessage(message.quoteMsgId)) {
                    itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = context.getString(R.string.quote_message_recall)
                    itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                } else {
                    //本地缓存不存在，网络上拉取
                    itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = context.getString(R.string.no_message)
                    itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                    // The session type is derived from sessionId. Nothing returned is used here,
                    // so the placeholder text stays until the row is bound again.
                    ChatDataCore.getInstant().getMessageById(
                            message.quoteMsgId,
                            ChatUtil.getTypeBySessionId(message.sessionId)
                    )

                }
            } else {
                //本地缓存存在

                val list = when (quoteMessage.msgType) {
                    // Types 1 and 10 keep the raw content as the single entry, and it is
                    // HTML-decoded later, when it is rendered.
                    1, 10 -> {
                        listOf(
                                quoteMessage.content
                        )
                    }
                    // Type 12 uses a fixed localized label in place of its content.
                    12 -> {
                        listOf(
                                context.getString(R.string.msg_history_s)
                        )
                    }
                    else -> {
                        // All other types are split by ubbTextToArray. The branches below read
                        // index 1 or 2 from this list, so those contents need enough fields.
                        ChatUtil.ubbTextToArray(quoteMessage.content)
                    }
                }
                // A missing user or user_name gives an empty name, which produces text such as ":
                // hello".
                val name = DataManager.getUser(quoteMessage.talkId)?.user_name?: ""


                when (quoteMessage.msgType) {
                    // The name prefix is joined before HTML decoding, so the name and the body are
                    // decoded together.
                    1, 10 -> {
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                        val emotionContent = EmotionUtils.getEmotionContent(
                                context,
                                android.text.Html.fromHtml(
                                        name + ": " +
                                                list[0].replace("\n", "<br/>")
                                ).toString()
                        )
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = emotionContent
                    }
                    // image
                    3 -> {
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.VISIBLE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = "$name: "

                        // The thumbnail is loaded from a local file whose path is
                        // FileConstant.image joined with the second field, not from a URL.
                        Glide.with(context)
                                .load(File(FileConstant.image + list[1]))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(itemView.findViewById<AppCompatImageView>(R.id.quote_image))
                    }
                    // voice
                    4 -> {
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                        val imageSpan1 = CenterAlignImageSpan(context, R.mipmap.icon_voice_small)

                        // The duration field is in milliseconds and is cut down to whole seconds;
                        // for example, 3500 is shown as 3 followed by a double quote mark.
                        val contentString = "$name: " + "[icon] " + (list[2].toFloat() / 1000).toInt() + "\""
                        val spanBuilder1 = SpannableString(contentString)
                        val point = contentString.indexOf("[")
                        // indexOf finds the first '[', and the span over the next six characters
                        // replaces the "[icon]" token with the small voice icon.
                        spanBuilder1.setSpan(imageSpan1, point, point + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = spanBuilder1

                    }
                    // file
                    2 -> {
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.VISIBLE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                        val imageSpan1 = CenterAlignImageSpan(context, R.mipmap.icon_file_small)

                        val contentString = "$name: " + "[icon] " + list[1]
                        val spanBuilder1 = SpannableString(contentString)
                        val point = contentString.indexOf("[")
                        spanBuilder1.setSpan(imageSpan1, point, point + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = spanBuilder1
                        // Clearing first cancels any Glide load left from an earlier bind of this
                        // recycled view, so it cannot overwrite the file-type icon set next.
                        Glide.with(context).clear(itemView.findViewById<AppCompatImageView>(R.id.quote_image))
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).setImageResource(FileUtil.getFileIconByExt(list[1]))
                    }
                    // location
                    5 -> {
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.VISIBLE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                        val imageSpan1 = CenterAlignImageSpan(context, R.mipmap.icon_small_location)

                        // The address comes from the third field, and a fixed default picture is
                        // shown in place of a map.
                        val contentString = "$name: " + "[icon] " + list[2]
                        val spanBuilder1 = SpannableString(contentString)
                        val point = contentString.indexOf("[")
                        spanBuilder1.setSpan(imageSpan1, point, point + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = spanBuilder1
                        Glide.with(context).clear(itemView.findViewById<AppCompatImageView>(R.id.quote_image))
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).setImageResource(R.mipmap.location_default)

                    }
                    // chat history
                    12 -> {
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = list[0]
                    }
                    6 -> {
                        itemView.findViewById<AppCompatImageView>(R.id.quote_image).visibility = View.GONE
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).visibility = View.VISIBLE
                        // Type 6 substitutes the sender name into the image_text format string.
                        itemView.findViewById<AppCompatTextView>(R.id.quote_content).text = String.format(context.getString(R.string.image_text),name)
                    }
                    else -> {
                        // Any other type hides the whole quote panel, including the click target
                        // set above.
                        itemView.findViewById<ConstraintLayout>(R.id.quote_base).visibility = View.GONE
                    }
                }//end when
            }

        }

    }
}
