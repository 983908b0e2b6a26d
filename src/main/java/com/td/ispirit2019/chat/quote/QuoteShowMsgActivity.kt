/*
 * Shows one quoted text message from the content extra. Newlines are turned into HTML line breaks,
 * the HTML is flattened to text, and the result goes through EmotionUtils before links are added.
 * Tapping quote_sohw_message_base or back closes it.
 */
package com.td.ispirit2019.chat.quote

import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import com.td.ispirit2019.chat.chat_emo_fragment.EmotionUtils
import com.td.ispirit2019.widget.link_builder.TDLink
import com.td.ispirit2019.widget.link_builder.applyLinks
import com.td.ispirit_hw.R
import kotlinx.android.synthetic.main.activity_quote_show_msg.*

class QuoteShowMsgActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_show_msg)
        val content = intent.getStringExtra("content")
        // This is the same text pipeline as the text rows of QuoteShowImageTextAdapter.
        val emotionContent = EmotionUtils.getEmotionContent(
            this, Html.fromHtml(
                content?.replace("\n", "<br/>")
            ).toString()
        )
        quote_show_message.text = emotionContent

        quote_show_message.applyLinks(TDLink().getTDlink(this))

        quote_sohw_message_base.setOnClickListener {
            finish()
        }
        back.setOnClickListener {
            finish()
        }
    }
}
