/*
 * Lists each chat session whose messages match the keyword passed in the "keyword" extra, one row
 * per session, below a title bar. In onCreate, the SearchViewModel runs the search, and its
 * lastSearchMessageResult map from session id to matched messages is read right after and
 * rendered. Tapping a row opens either the list of that session's matches or the chat itself.
 */
package com.td.ispirit_hw.compose.search

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.BackTitleBar
import com.td.ispirit_hw.compose.widgets.ChatSearchItem
import com.td.ispirit_hw.viewmodels.SearchViewModel

class ChatMoreScreen: ComponentActivity() {
    private lateinit var searchViewModel: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // With no keyword extra, the method returns before setContent, so the activity stays open
        // with nothing drawn.
        val keyword:String = intent.getStringExtra("keyword")  ?: return

        searchViewModel.getUserGroupMessage(keyword)
        val data = searchViewModel.lastSearchMessageResult
        setContent {
            Column(
                modifier = Modifier.background(color = Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BackTitleBar(
                    leftClick = { finish() },
                    title = stringResource(R.string.chat_history)
                )
                LazyColumn {
                    // The keys are copied to a list because items takes a List, so rows follow the
                    // map's iteration order.
                    items(data.keys.toList()){sessionId ->
                        data[sessionId]?.let {
                            // These defaults hold when a session has several matches: type 1 plus
                            // a count text, so three matches show msg_history_count formatted with
                            // 3.
                            var msgType = 1
                            var content = ""
                            if (it.size  > 1) {
                                content = getString(R.string.msg_history_count, it.size)
                            } else {
                                // The single-match branch reads the first element, so each
                                // session's list is expected to hold at least one message.
                                msgType = it[0].msgType
                                content = it[0].searchContent
                            }
                            ChatSearchItem(
                                sessionId = sessionId,
                                content = content,
                                msgType = msgType,
                                showTime = false
                            ) {
                                // Several matches open the match list for the session, a single one opens the chat at that message
                                if (it.size > 1) {
                                    // The match list screen gets the session id and every matching
                                    // message id, copied in list order into a LongArray.
                                    val intent = Intent(this@ChatMoreScreen, ChatInfoScreen::class.java)
                                    intent.putExtra("sessionId", sessionId)
                                    val msgIdList = arrayListOf<Long>()
                                    val size = it.size
                                    repeat(size) { idx ->
                                        msgIdList.add(it[idx].msgId)
                                    }
                                    intent.putExtra("msgIdList", msgIdList.toLongArray())
                                    startActivity(intent)
                                } else {
                                    // A single match opens the chat at that message's id.
                                    val intent = Intent(this@ChatMoreScreen, ChatActivity::class.java)
                                    intent.putExtra("sessionId", sessionId)
                                    intent.putExtra("msgId", it[0].msgId)
                                    startActivity(intent)
                                    // After the chat is started, the session's unread count is
                                    // cleared and the session is passed to removeAt on the same
                                    // MessageManager instance.
                                    MessageManager.getInstant().clearUnReadCount(sessionId)
                                    MessageManager.getInstant().removeAt(sessionId)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
