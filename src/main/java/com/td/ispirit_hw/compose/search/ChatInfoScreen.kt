/*
 * Shows one conversation's header row and a list of messages loaded by id from the launching
 * intent, and opens the chat screen from either. onCreate reads the "sessionId" string and
 * "msgIdList" long array extras, resolves the display name and loads the messages once, then
 * builds the Compose layout from those fixed values. Both click handlers start ChatActivity with
 * the session id, then clear that session's unread count and call removeAt on it through
 * MessageManager. Only the message rows also pass the tapped message's id.
 */
package com.td.ispirit_hw.compose.search

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.BackTitleBar
import com.td.ispirit_hw.compose.widgets.ChatAvatar
import com.td.ispirit_hw.compose.widgets.ChatSearchItem
import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.theme.F3F3F3F3
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColor999

class ChatInfoScreen : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty session id, which is still passed to the name lookup,
        // the avatar and every click handler.
        val sessionId = intent.getStringExtra("sessionId") ?: ""
        val name = DataManager.getNameBySessionId(sessionId)
        val msgIdList = intent.getLongArrayExtra("msgIdList")
        // Messages are fetched once before setContent, so the list does not refresh while the
        // screen is shown; a missing id array gives an empty list and the LazyColumn renders no
        // rows.
        val msgList: List<Message> =
            msgIdList?.let { MessageDaoProxy.instant.getMessageListByIds(it) } ?: emptyList()
        setContent {

            Column(
                modifier = Modifier.background(F3F3F3F3),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BackTitleBar({ this@ChatInfoScreen.finish() }, stringResource(R.string.more_history))
                // Tapping this header row opens the conversation without naming a target message.
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .padding(12.dp)
                        .fillMaxWidth()
                        .clickable {
                            val intent = Intent(
                                this@ChatInfoScreen,
                                ChatActivity::class.java
                            )
                            intent.putExtra("sessionId", sessionId)
                            startActivity(intent)
                            // These run after startActivity, which only queues the launch, so the
                            // unread count is cleared and removeAt is called while this screen is
                            // still active.
                            MessageManager.instant.clearUnReadCount(sessionId)
                            MessageManager.instant.removeAt(sessionId)
                        }
                        .clip(RoundedCornerShape(10.dp)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ChatAvatar(Modifier, sessionId)
                    // weight(1f) gives the name the width left between avatar and arrow, and
                    // maxLines = 1 keeps a long name on a single line.
                    Text(
                        text = name,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 13.dp),
                        color = textColor333,
                        fontSize = 16.sp,
                        maxLines = 1
                    )
                    Icon(
                        painter = painterResource(R.mipmap.arrow_icon),
                        contentDescription = null
                    )
                }
                // The top padding comes before the background, so that 16dp gap stays outside the
                // white band, while the later padding sits inside it.
                Text(
                    stringResource(R.string.chat_history),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .background(Color.White)
                        .padding(start = 12.dp, top = 16.dp, bottom = 16.dp),
                    color = textColor999,
                    fontSize = 16.sp
                )
                HorizontalLine()
                LazyColumn(modifier = Modifier.background(Color.White)) {
                    // Each row is looked up by its position in msgList.
                    items(msgList.size) {
                        val message = msgList[it]
                        // The first argument joins talkId with "_p2p", so talkId 42 gives
                        // "42_p2p"; the fourth argument is always true here.
                        ChatSearchItem(
                            message.talkId.toString() + "_p2p",
                            message.searchContent,
                            message.msgType,
                            true,
                            message.msgTime
                        ) {
                            val intent = Intent(
                                this@ChatInfoScreen,
                                ChatActivity::class.java
                            )
                            intent.putExtra("sessionId", sessionId)
                            // Unlike the header row, this click also passes the tapped message's
                            // id to ChatActivity.
                            intent.putExtra("msgId", message.msgId)
                            startActivity(intent)
                            MessageManager.instant.clearUnReadCount(sessionId)
                            MessageManager.instant.removeAt(sessionId)
                        }
                    }
                }
            }
        }
    }
}
