package com.td.ispirit2019.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.td.ispirit2019.model.Message

/**
 * Forwards messages chosen outside a chat (extra "chat_record", an ArrayList of Message): they are
 * queued in ForwordService and ForwordingActivity picks the targets and sends them one by one.
 * The result of ForwordingActivity is handed back to the caller.
 */
class ChoiceForwardTargetActivity : AppCompatActivity() {

    private val FORWORD_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after a configuration change: ForwordingActivity is already open.
        if (savedInstanceState != null) {
            return
        }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val messages = intent.getSerializableExtra("chat_record") as? ArrayList<Message>
        if (messages.isNullOrEmpty()) {
            finish()
            return
        }
        ForwordService.getInstance().clearForwordMsgs()
        messages.forEach {
            ForwordService.getInstance().addForwordMsg(it)
        }
        val intent = Intent(this, ForwordingActivity::class.java)
        // 0: each message is sent on its own.
        intent.putExtra("forwordType", 0)
        startActivityForResult(intent, FORWORD_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FORWORD_CODE) {
            ForwordService.getInstance().clearForwordMsgs()
            setResult(if (resultCode == Activity.RESULT_OK) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            finish()
        }
    }
}
