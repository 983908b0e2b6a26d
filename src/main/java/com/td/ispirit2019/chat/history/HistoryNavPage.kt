/*
 * Builds a Compose screen for searching one session's chat history. HistoryNavPage keeps the
 * search text and the matching messages in remembered state. SearchView hands each entered text to
 * onSearch, which stores the text and queries MessageDaoProxy for that keyword within the session.
 * While the text is empty, HistoryNav shows links to the image, file and date history screens.
 * Otherwise HistoryList shows the matches, and tapping one opens ChatActivity on that message.
 */
package com.td.ispirit2019.chat.history

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.util.InputMethodUtils
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.ChatSearchItem
import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.compose.widgets.SearchView
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.theme.textColor999

@Composable
fun HistoryNavPage(sessionId: String,activity: Activity) {
    val searchContent = remember {
        mutableStateOf("")
    }

    val msgList = remember {
        mutableStateOf(listOf<Message>())
    }


    // The lambda is remembered with the two state holders and sessionId as keys. The holders stay
    // the same across recompositions, so only a new sessionId builds a new lambda.
    val onSearch = remember(searchContent,msgList,sessionId){
        { s: String ->
            searchContent.value = s
            // The DAO result is assigned directly, so each search replaces the whole list on the
            // calling thread. Clearing the text still runs a query, but its result stays hidden
            // while the text is empty.
            msgList.value =
                MessageDaoProxy.getInstant().getMessageByKeyword(s,sessionId)
        }
    }

    Column{
        // The trailing lambda closes the whole screen by finishing the activity passed in.
        SearchView(onSearch,stringResource(R.string.tip_search_chat_content)) {
            activity.finish()
        }

        // The branch follows only the text, not the results. For example, typing "a" switches to
        // the result list even when nothing matches, and clearing back to "" restores the
        // navigation links.
        if (TextUtils.isEmpty(searchContent.value)) {
            HistoryNav(sessionId)
        } else {
            HistoryList(msgList.value)
        }
    }
}

@Composable
fun HistoryNav(sessionId: String){
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.dp_50))
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ){

        // Each link starts its own screen and passes the session under the "sessionId" extra. All
        // three targets receive that extra.
        Text(text = stringResource(R.string.image), modifier= Modifier.clickable{
            val intent = Intent(context, HistoryImagePage::class.java)
            intent.putExtra("sessionId", sessionId)
            context.startActivity(intent)
        },color = appBlue)

        Text(text = stringResource(R.string.file), modifier= Modifier.clickable{
            val intent = Intent(context, HistoryFileActivity::class.java)
            intent.putExtra("sessionId", sessionId)
            context.startActivity(intent)
        },color = appBlue)

        //按时间浏览
        Text(text = stringResource(R.string.date), modifier= Modifier.clickable{
            val intent = Intent(context, HistoryByDateActivity::class.java)
            intent.putExtra("sessionId", sessionId)
            context.startActivity(intent)
        },color = appBlue)
    }
}


@Composable
fun HistoryList(messageList: List<Message>){
    val context = LocalContext.current

    Column{

        val moreChatHistory = stringResource(id = R.string.more_chat_history)
        Text(
            text = moreChatHistory,
            fontSize = 16.sp,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(start = 12.dp, top = 16.dp, bottom = 16.dp),
            color = textColor999
        )

        HorizontalLine()

        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))){
            // Keying rows by msgId keeps each row's identity when a new search replaces the list.
            // LazyColumn throws if two messages share a msgId. The row's sessionId is built from
            // talkId plus "_p2p", while the click handler uses message.sessionId.
            items(messageList, key = { it.msgId }) { message ->
                ChatSearchItem(sessionId = "${message.talkId}_p2p", content = message.searchContent , msgType = message.msgType,
                    showTime = true, time = message.msgTime){
                    // The keyboard is hidden before leaving so it is not left open after the chat
                    // screen starts.
                    InputMethodUtils.hideKeyboard(context)
                    val toChat = Intent(context, ChatActivity::class.java)
                    toChat.putExtra("sessionId", message.sessionId)
                    // The msgId extra tells ChatActivity which message the search hit refers to,
                    // alongside the session.
                    toChat.putExtra("msgId", message.msgId)
                    context.startActivity(toChat)
                    // Once the chat is started, clearUnReadCount and then removeAt are called on
                    // MessageManager, both with that message's sessionId.
                    MessageManager.getInstant().clearUnReadCount(message.sessionId)
                    MessageManager.getInstant().removeAt(message.sessionId)
                }
            }
        }
    }
}
