package com.td.ispirit2019.chat.history

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * 聊天记录 - 搜索与分类入口
 *
 * Hosts HistoryNavPage for the session passed under the "sessionId" extra.
 */
class HistoryNavActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a sessionId there is no history to show.
        val sessionId = intent.getStringExtra("sessionId") ?: run {
            finish()
            return
        }
        setContent {
            HistoryNavPage(sessionId, this)
        }
    }
}
