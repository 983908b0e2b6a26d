/*
 * Shows one chat session's file messages grouped into month sections, lets the user tick files,
 * and forwards or removes the ticked ones. onCreate loads the session's messages of type 2 into
 * fileResult and builds the Compose UI. onResume rebuilds rememberData (month key to messages,
 * inserted newest month first) and monthList from fileResult. rememberData drives the sticky
 * headers and rows, while monthList holds each month with at least one ticked file and enables the
 * forward and delete actions. Ticks live in each Message's isChoice flag, so the row, select-all,
 * forward and delete handlers all read and write the same Message objects that fileResult holds.
 */
package com.td.ispirit2019.chat.history

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.td.core.TDApplication
import com.td.ispirit2019.chat.ChatFileDownActivity
import com.td.ispirit2019.chat.ChoiceForwardTargetActivity
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.Header
import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.theme.colorF5F5F7
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColor999
import com.td.ispirit_hw.theme.whiteFF
import java.io.File
import java.util.Calendar

/**
 *  * @Description 历史文件界面
 */
class HistoryFileActivity : ComponentActivity() {
    /**
     * Every message loaded for the session; onResume groups it into months, and only the delete
     * handler shrinks it.
     */
    private lateinit var fileResult: List<Message>
    /**
     * 按月分类的文件消息，可删减其中元素
     */
    lateinit var rememberData: SnapshotStateMap<String, List<Message>>
    /**
     * Keys of months holding at least one ticked message, kept free of duplicates by contains
     * checks; a non-empty list enables forward and delete.
     */
    val monthList = mutableStateListOf<String>()
    /**
     * The opt-in covers stickyHeader, which draws the month titles.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a sessionId extra, onCreate returns before loading data or setting any content.
        val sessionId = intent.getStringExtra("sessionId") ?: return
        // Messages are read once here, and every later change on this screen works on this
        // in-memory list.
        fileResult = MessageDaoProxy.instant.getMessageByType(2, sessionId)
        // It starts empty here and is filled by onResume, which runs after onCreate.
        rememberData = mutableStateMapOf()
        setContent {
            Column(
                Modifier.fillMaxSize()
            ) {
                Header(content = getString(R.string.history_files), isFinish = true)

                LazyColumn(Modifier.weight(1f)) {
                    // Each month adds one sticky header plus one item per message, in the map's
                    // iteration order.
                    rememberData.forEach {
                        val messageList = it.value
                        stickyHeader {
                            Text(
                                text = it.key    ,
                                Modifier
                                    .fillMaxWidth()
                                    .height(40.dp)
                                    .background(Color.White)
                                    .wrapContentSize(align = Alignment.CenterStart)
                                    .padding(start = 10.dp),
                                style = TextStyle(color = textColor333, fontSize = 14.sp)
                            )
                        }

                        for (i in messageList.indices) {
                            val msg = messageList[i]
                            item {
                                Row(
                                    Modifier
                                        .fillMaxSize()
                                        .background(whiteFF)
                                ) {
                                    // Toggling copies the month's list, flips isChoice on the
                                    // message at i and stores the copy under the same key, so the
                                    // map gets a new value; the copy holds the same Message
                                    // objects, so messageList sees the flip too.
                                    Checkbox(
                                        checked = msg.isChoice,
                                        onCheckedChange = { _ ->
                                             rememberData[it.key] = messageList.toMutableList().apply {
                                                 this[i].isChoice = !this[i].isChoice
                                             }
                                             if (messageList.any { m -> m.isChoice }) {
                                                 // Keeps monthList in step with the month: the key is
                                                 // added once when any message in it is ticked and
                                                 // removed when none is, e.g. unticking the last
                                                 // ticked file of "2020-3" removes "2020-3".
                                                 if (!monthList.contains(it.key)) monthList.add(it.key)
                                             } else monthList.remove(it.key)
                                        },
                                        colors = CheckboxDefaults.colors(
                                            checkedColor = appBlue,
                                            checkmarkColor = whiteFF,
                                            uncheckedColor = textColor333
                                        ),
                                        modifier = Modifier
                                            .padding(start = 15.dp, top = 25.dp)
                                            .size(16.dp))

                                    // The third argument is the message's isDownloaded flag, which
                                    // FileItem receives as isSelfSend.
                                    FileItem(
                                        msg.ubbText ?: "",
                                        it.value[i].msgId,
                                        it.value[i].isDownloaded
                                    )
                                }
                            }
                        }
                    }
                }

                Row(
                    Modifier
                        .height(50.dp)
                        .background(colorF5F5F7)
                ) {

                    // Shown checked only when every message of every month is ticked; with no
                    // months at all, all returns true, so it shows checked.
                    Checkbox(
                        checked = rememberData.all { it.value.all { m -> m.isChoice } },
                        onCheckedChange = {
                            when(it) {
                                // Ticking adds every month key not yet present and unticking
                                // clears monthList, so both actions follow the select-all state.
                                true -> {
                                    rememberData.forEach {
                                        if (!monthList.contains(it.key)) monthList.add(it.key)
                                    }
                                }
                                else -> monthList.clear()

                            }

                            rememberData.forEach { m ->
                                rememberData[m.key] = m.value.toMutableList().apply {
                                    // Sets isChoice to the new checkbox value for every message of
                                    // the month; the copy built around it is stored back under the
                                    // same key so the map registers a change.
                                    m.value.forEachIndexed form@{ index, message ->
                                        this[index].isChoice = when(it) {
                                            true -> true
                                            else -> false
                                        }
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 15.dp),
                        colors = CheckboxDefaults.colors(
                            checkedColor = appBlue,
                            uncheckedColor = textColor333,
                            checkmarkColor = whiteFF
                        )
                    )

                    Text(
                        text = "全选",
                        Modifier.align(Alignment.CenterVertically).padding(start = 7.dp),
                        style = TextStyle(
                            fontSize = 16.sp,
                            color = textColor333
                        )
                    )

                    Text(
                        text = stringResource(id = R.string.forwarding),
                        textAlign = TextAlign.Center,
                        color = when(monthList.size) {
                            // Both actions are grey and not clickable while no month holds a
                            // ticked message.
                            0 -> textColor999
                            else -> textColor333
                        },
                        modifier = Modifier.align(Alignment.CenterVertically).weight(1f).clickable(enabled = monthList.size != 0) {
                            // Collects ticked messages from every month in the map's iteration
                            // order and passes them to the forward picker under "chat_record";
                            // their isChoice flags stay set after returning.
                            val intent = Intent(this@HistoryFileActivity, ChoiceForwardTargetActivity::class.java)
                            intent.putExtra("chat_record", arrayListOf<Message>().apply {
                                rememberData.forEach {
                                    this.addAll(it.value.filter { m -> m.isChoice })
                                }

                            })
                            startActivity(intent)
                        },
                        style = TextStyle(
                            fontSize = 16.sp,
                        )
                    )

                    Text(
                        text = stringResource(id = R.string.delete),
                        textAlign = TextAlign.Center,
                        color = when(monthList.size) {
                            0 -> textColor999
                            else -> textColor333
                        },
                        modifier = Modifier.align(Alignment.CenterVertically).weight(1f).clickable(enabled = monthList.size != 0) {
                            // Chosen messages are removed from the displayed map and from
                            // fileResult, and a month emptied this way keeps its header. Each key
                            // also leaves monthList, so afterwards both actions are disabled.
                            fileResult = fileResult.filter { m -> !m.isChoice }
                            rememberData.forEach {
                                val list = it.value.toMutableList().apply {
                                    removeIf { i -> i.isChoice }
                                }
                                rememberData[it.key] = list
                                monthList.remove(it.key)
                            }

                        },
                        style = TextStyle(
                            fontSize = 16.sp,
                        )
                    )
                }

            }
        }
    }

    /**
     * Draws one file row with its icon, name, size and download status, all taken from
     * fileContent; tapping the row opens ChatFileDownActivity with the message id under
     * "messageId".
     */
    @Composable
    fun FileItem(fileContent: String, msgId:Long, isSelfSend: Boolean ) {
        Column(
            modifier = Modifier
                .padding(start = 13.dp, top = 19.dp)
                .clickable {
                    val intent = Intent(this, ChatFileDownActivity::class.java)
                    intent.putExtra("messageId", msgId)
                    startActivity(intent)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Drops the [fm] and [/fm] markers and splits on "|"; index 1 is used as the file name
            // and index 2 as the size, so fileContent needs at least three fields, e.g.
            // "[fm]x|report.pdf|2048[/fm]" gives ["x", "report.pdf", "2048"].
            val sgArr = fileContent.replace("[fm]", "").replace("[/fm]", "").split("|")
            // Path derived by ChatTools from the same text; the status below checks whether a file
            // exists there.
            val localPath = ChatTools.getSavePathByUbbText(fileContent)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                AsyncImage(
                    model = FileUtil.getFileIconByExt(sgArr[1]),
                    modifier = Modifier.size(width = 42.dp, height = 50.dp),
                    contentDescription = null
                )

                Box(
                    modifier = Modifier
                        .height(50.dp)
                        .padding(start = 13.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = sgArr[1],
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .height(25.dp),
                        color = textColor333,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Text(
                        text = com.td.core.util.FileUtil.conversionSize(sgArr[2]),
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .height(25.dp)
                            .wrapContentSize(align = Alignment.CenterStart),
                        color = textColor999,
                        fontSize = 12.sp,
                        textAlign = TextAlign.End
                    )

                    // Checked against the file system at composition time: an existing file at
                    // localPath reads as downloaded, otherwise as not downloaded.
                    val str = when(File(localPath).exists()) {
                        true -> TDApplication.TD_CONTEXT.getString(R.string.downloaded)
                        false -> TDApplication.TD_CONTEXT.getString(R.string.not_download)
                    }
                    // 自己发送的文件总是显示为已下载
                    val statusText = when(isSelfSend) {
                        false ->  str
                        // A true flag overrides the file check, so a message whose isDownloaded is
                        // true but which has no local file still shows as downloaded.
                        true -> TDApplication.TD_CONTEXT.getString(R.string.downloaded)
                    }
                    Text(
                        text = statusText,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(25.dp)
                            .wrapContentSize(align = Alignment.CenterStart),
                        color = when(statusText) {
                            // The colour comes from comparing the text with the downloaded string,
                            // so downloaded shows grey and not downloaded shows appBlue.
                            TDApplication.TD_CONTEXT.getString(R.string.downloaded) -> textColor999
                            else -> appBlue
                        },
                        textAlign = TextAlign.End
                    )
                }
            }

            HorizontalLine(modifier = Modifier.padding(top = 20.dp))

        }
    }

    /**
     * Runs after onCreate and again each time the screen returns to the foreground, for example
     * from the forward picker or the file screen; ticks survive because isChoice lives on the
     * messages in fileResult.
     */
    override fun onResume() {
        super.onResume()

        // Both collections are emptied and refilled from fileResult on every resume. fileResult
        // is loaded once, in onCreate, and delete drops the chosen messages from it.
        rememberData.clear()
        monthList.clear()

        // Groups messages by month, sorts the keys newest first with MonthDescendingComparator,
        // then inserts them into rememberData and restores monthList.
        fileResult
            .groupBy {
                val calendar = Calendar.getInstance()
                // msgTime is in seconds, so it is scaled to milliseconds; the key uses the default
                // time zone and an unpadded month, e.g. March 2020 gives "2020-3" because
                // Calendar.MONTH counts from 0.
                calendar.timeInMillis = it.msgTime * 1000L
                "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}"
            }
            .toSortedMap(MonthDescendingComparator())
            .forEach {
                // A month re-enters monthList only if it still holds a ticked message, which keeps
                // the actions enabled after returning.
                if (it.value.any { m -> m.isChoice }) monthList.add(it.key)
                rememberData[it.key] = it.value
            }
    }
}
