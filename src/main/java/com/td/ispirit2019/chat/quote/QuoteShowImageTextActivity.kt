/*
 * Shows a quoted mixed message as a list. The message found by the msgId extra is split into text
 * and image pieces. Each piece is a new Message copying the original's session, talker, time and
 * id, with its own content and type. The pieces go to QuoteShowImageTextAdapter, whose image taps
 * come back to imageClick to open the previewer.
 */
package com.td.ispirit2019.chat.quote

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.previewimage.PreViewImageActivity
import com.td.ispirit_hw.R
import kotlinx.android.synthetic.main.activity_quote_show_image_text.*

class QuoteShowImageTextActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_show_image_text)
        val msgId = intent.getLongExtra("msgId", 0)
        val item = DaoManager.getInstance().getMessageByMsgId(msgId)
        val list = ArrayList<Message>()
        if (item != null) {
            // image parts are wrapped as "[im]...[/im]", everything else is text
            val result = item.content.split("[im", "im]")
            // Example: "hi[im]a.jpg[/im]bye" splits into "hi", "]a.jpg[/" and "bye"; empty pieces,
            // as when content begins with a tag, are skipped.
            result.forEach {
                if (TextUtils.isEmpty(it)) return@forEach
                val message = Message().apply {
                    sessionId = item.sessionId
                    talkId = item.talkId
                    msgTime = item.msgTime
                    this.msgId = item.msgId
                }
                // Only a piece left with both bracket stubs is an image: it becomes type 3 with
                // the stubs removed, and all else is type 1 text.
                if (it.startsWith("]") && it.endsWith("[/")) {
                    message.content = it.replaceFirst("]", "").replace("[/", "")
                    message.msgType = 3
                } else {
                    message.content = it
                    message.msgType = 1
                }
                list.add(message)
            }
        }
        val adapter = QuoteShowImageTextAdapter(this, list) { imgUrl ->
            imageClick(imgUrl)
        }
        quote_image_text.layoutManager = LinearLayoutManager(this)
        quote_image_text.adapter = adapter
        quote_show_back.setOnClickListener {
            finish()
        }
    }


    // Opens the previewer on a one-element url array at position 0; failures are printed, not
    // rethrown.
    private fun imageClick(imgPath: String) {
        try {
            val urls = arrayOf(imgPath)
            val intent = Intent(this, PreViewImageActivity::class.java)
            intent.putExtra("position", 0)
            intent.putExtra("urls", urls)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
