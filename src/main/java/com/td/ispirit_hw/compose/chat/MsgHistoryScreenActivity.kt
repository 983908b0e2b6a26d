/*
 * Shows the messages bundled in a forwarded chat record. The activity parses the UBB text from its
 * intent, takes the title and the request scope from the first field and the message ids from the
 * fifth field on, then asks ChatViewModel to load those messages. The list shows whatever
 * msgListState holds and redraws each time it emits. The load runs in lifecycleScope, so it stops
 * when the activity is destroyed.
 */
package com.td.ispirit_hw.compose.chat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.td.ispirit2019.chat.util.DateUtil
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.compose.widgets.BackTitleBar
import com.td.ispirit_hw.compose.widgets.ChatAvatar
import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.theme.F3F3F3F3
import com.td.ispirit_hw.theme.textColor999
import com.td.ispirit_hw.viewmodels.ChatViewModel
import kotlinx.coroutines.launch

/**
 * 聊天记录（转发的历史消息，消息类型 12）。
 *
 * extra "msgContent" 为历史消息的 UBB 文本 "[hm]会话|摘要1|摘要2|摘要3|消息ID|消息ID…[/hm]"：
 * 第一段决定标题和向服务器取消息时的范围，第五段起为消息ID，逐条显示取回的消息。
 */
class MsgHistoryScreen : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string before parsing.
        val msgContent = intent.getStringExtra("msgContent") ?: ""
        val viewModel = ViewModelProvider(this)[ChatViewModel::class.java]

        val strList = ChatUtil.ubbTextToArray(ubbText = msgContent)
        // Indexing [0] needs at least one parsed field; the same first field sets both the title
        // and the scope passed to the load.
        val scene = strList[0]
        // Fields 1 to 3 are the preview lines; the message ids follow them.
        val msgIds = strList.drop(4).mapNotNull { it.trim().toLongOrNull() }
        // getForwardTitle turns the first field into the screen title, using this activity as the
        // context.
        val title = ChatUtil.getForwardTitle(scene, this)

        // Fields that don't parse as numbers are dropped: fields [s, a, b, c, 101, x, 102] give
        // ids 101 and 102. With no valid id, nothing is requested.
        if (msgIds.isNotEmpty()) {
            // The suspend load runs in lifecycleScope, so it is cancelled together with the
            // activity.
            lifecycleScope.launch {
                viewModel.getMsgListByIdList(msgIds, scene)
            }
        }

        setContent {
            // Collected as Compose state, so each list the view model emits re-renders the
            // LazyColumn.
            val msgList by viewModel.msgListState.collectAsState()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(F3F3F3F3)
            ) {
                // The back button just finishes this activity.
                BackTitleBar(leftClick = { finish() }, title = title)
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Rows have no key, so they are tracked by their position in the list.
                    items(msgList) { msgState ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White)
                                .padding(12.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The avatar is looked up by the message's p2p session id.
                            ChatAvatar(sessionId = msgState.p2pId)
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 12.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Row(modifier = Modifier.fillMaxWidth()) {
                                    // The sender id is the p2p session id without its suffix.
                                    val userName = msgState.p2pId.replace("_p2p", "").toIntOrNull()
                                        ?.let { DataManager.getUser(it)?.user_name } ?: ""
                                    // A p2pId that isn't numeric once the suffix is removed, or a
                                    // user DataManager doesn't know, gives an empty name.
                                    // weight(1f) then pushes the time to the end.
                                    Text(
                                        text = userName,
                                        modifier = Modifier.weight(1f),
                                        color = textColor999,
                                        fontSize = 13.sp
                                    )
                                    // The message time, formatted by DateUtil.formatTimestamps and
                                    // shown at the end of the row.
                                    Text(
                                        text = DateUtil.formatTimestamps(msgState.msgTime),
                                        color = textColor999,
                                        fontSize = 12.sp
                                    )
                                }
                                Column(modifier = Modifier.padding(top = 6.dp)) {
                                    // ChildContent draws the message body from its state, below
                                    // the name line.
                                    ChildContent(msgState)
                                }
                            }
                        }
                        // The divider follows every row, the last one included.
                        HorizontalLine(Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
}
