/*
 * Renders the body of one chat message in Compose, choosing a renderer by the message's type code.
 * ChildContent dispatches to the text, file, image, voice and forwarded-history renderers. Each
 * renderer parses the message content, either by splitting on "|" or through
 * ChatUtil.ubbTextToArray, and reads fixed positions from the result. Tapping an image, file or
 * history card starts another activity with the data it needs. Tapping a voice row toggles a
 * ChatVoicePlayer and a 300 ms icon animation whose length comes from the message's duration
 * field.
 */
package com.td.ispirit_hw.compose.chat

import android.content.Intent
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.td.ispirit2019.chat.ChatFileDownActivity
import com.td.ispirit2019.chat.core.ChatVoicePlayer
import com.td.ispirit2019.previewimage.PreViewImageActivity
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.data.state.ChatMessageState
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColor999
import kotlinx.coroutines.delay

// 子内容控制
@Composable
fun ChildContent(msgState: ChatMessageState) {
    // Any type code not listed here renders nothing. Type 10 runs through ChatUtil.replaceAt first
    // and then through the same HTML cleanup as plain text in ChatText.
    when (msgState.msgType) {
        1 -> ChatText(text = msgState.content)
        2 -> ChatFile(fileContent = msgState.content, msgId = msgState.msgId)
        3 -> ChatImage(imgText = msgState.content)
        4 -> ChatVoice(voiceText = msgState.content)
        10 -> ChatText(text = ChatUtil.replaceAt(msgState.content))
        12 -> ChatHistory(historyText = msgState.content, msgId = msgState.msgId)
    }
}

@Composable
fun ChatText(text: String) {
    // Content is passed through ChatUtil.replaceHtmlText before display, so every text-style
    // message shares this cleanup.
    Text(text = ChatUtil.replaceHtmlText(text))
}

@Composable
fun ChatImage(imgText: String) {
    val context = LocalContext.current
    AsyncImage(
        model = ChatTools.getDownLoadUrlByImageUbbText(imgText),
        contentDescription = "",
        modifier = Modifier
            .clickable {
                // The preview gets a one-element URL array with position 0, so it always opens on
                // this image alone.
                val intent = Intent(context, PreViewImageActivity::class.java)
                intent.putExtra("position", 0)
                intent.putExtra("urls", arrayOf(ChatTools.getDownLoadUrlByImageUbbText(imgText)))
                context.startActivity(intent)
            },
        placeholder = painterResource(id = R.mipmap.error_image),
        error = painterResource(id = R.mipmap.error_image)
    )
}

@Composable
fun ChatFile(fileContent: String, msgId: Long) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(start = 13.dp, top = 19.dp)
            .then(Modifier.clickable {
                // Only the message id is passed, so the file activity must look up the file
                // itself.
                val intent = Intent(context, ChatFileDownActivity::class.java)
                intent.putExtra("messageId", msgId)
                context.startActivity(intent)
            }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Strips the [fm] tags and splits on "|". For example, "[fm]x|report.pdf|2048[/fm]" gives
        // ["x","report.pdf","2048"]. Index 1 is used as the file name and index 2 as the size.
        // With fewer than three parts, the indexing below throws IndexOutOfBoundsException.
        val strList = fileContent.replace("[fm]", "").replace("[/fm]", "").split("|")
        Row(
            verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                model = FileUtil.getFileIconByExt(fileName = strList[1]),
                contentDescription = null,
                modifier = Modifier.size(42.dp, 50.dp)
            )
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .padding(start = 13.dp)
                    .fillMaxWidth(), contentAlignment = Alignment.Center
            ) {
                Text(
                    text = strList[1],
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .height(25.dp),
                    color = textColor333,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The raw size field is formatted by core FileUtil.conversionSize, which is a
                // different FileUtil from the one used for the icon.
                Text(
                    text = com.td.core.util.FileUtil.conversionSize(strList[2]),
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .height(25.dp)
                        .wrapContentSize(Alignment.CenterStart),
                    color = textColor999,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End
                )
            }
        }
        HorizontalLine(modifier = Modifier.padding(top = 20.dp))
    }
}

/**
 * Maps a frame index mod 3 to an icon. Counting num from 0, the sequence is left_voice2,
 * left_voice3, left_voice1, then it repeats. Any value other than 1 or 2 falls back to
 * left_voice2.
 */
fun getVoiceResIntByRemainder(remainder: Int): Int {
    return when (remainder) {
        1 -> {
            R.mipmap.left_voice3
        }
        2 -> {
            R.mipmap.left_voice1
        }
        else -> {
            R.mipmap.left_voice2
        }
    }
}

@Composable
fun ChatVoice(voiceText: String) {
    val context = LocalContext.current
    // remember keeps one player per composition, so recompositions do not create new players.
    val player = remember { ChatVoicePlayer(context) }
    val ubbStrList = ChatUtil.ubbTextToArray(ubbText = voiceText)
    // ubbStrList[2] is parsed as a float and then truncated, so decimal strings are accepted. With
    // 300 ms per frame and integer division, 1000 gives 3 frames, which is 900 ms of animation.
    // Values under 300 give no frames.
    val frameCount = ubbStrList[2].toFloat().toInt() / 300

    val resId = remember { mutableIntStateOf(R.mipmap.left_voice3) }
    val isPlay = remember { mutableStateOf(false) }

    // Keyed on isPlay, so each toggle cancels the running animation coroutine and starts a new one
    // with the new value.
    LaunchedEffect(isPlay.value) {
        if (isPlay.value){
            for (num in 0 until frameCount) {
                resId.intValue = getVoiceResIntByRemainder(remainder = num % 3)
                delay(300)
            }
        }
        // Runs when the loop ends or when the effect starts with isPlay false. It resets both the
        // flag and the idle icon. Setting the flag to false after a full run restarts the effect
        // once more, and that pass only repeats this reset.
        isPlay.value = false
        resId.intValue = R.mipmap.left_voice3
    }

    DisposableEffect(LocalLifecycleOwner.current.lifecycle) {

        onDispose {
            // Stops playback when this row leaves composition, or when the lifecycle key changes.
            player.stopPlay()
        }
    }
    Row(
        modifier = Modifier
            .clickable {
                // The flag is flipped before the branch, so the branch acts on the new state. The
                // same flip restarts the LaunchedEffect animation above.
                isPlay.value = !isPlay.value
                if (isPlay.value) {
                    player.start(ubbText = voiceText)
                } else {
                    player.stopPlay()
                }
            },
        verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = resId.intValue),
            contentDescription = null,
            modifier = Modifier.padding(end = 12.dp)
        )
        // The duration is shown in whole seconds, truncated rather than rounded. For example, 1500
        // becomes 1.5, which is shown as 1''.
        Text(text = (ubbStrList[2].toFloat() / 1000).toInt().toString() + "''")
    }
}

@Composable
fun ChatHistory(historyText: String, msgId: Long) {
    val context = LocalContext.current
    // Index 0 is turned into the title, and indices 1 to 3 are optional preview lines. The array
    // needs at least four elements, or the indexing below throws.
    val strList = ChatUtil.ubbTextToArray(ubbText = historyText)
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(start = 8.dp, top = 8.dp)
            .then(Modifier.clickable {
                // The whole raw text is forwarded under "msgContent", so the opened screen parses
                // it again on its own.
                val intent = Intent(context, MsgHistoryScreen::class.java)
                intent.putExtra("msgContent", historyText)
                context.startActivity(intent)
            }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val result = ChatUtil.getForwardTitle(strList[0], context)
        Text(text = result, modifier = Modifier.padding(bottom = 8.dp), color = textColor333, fontSize = 16.sp)


        // Empty preview slots are skipped, so the card shows between zero and three grey lines.
        if (!TextUtils.isEmpty(strList[1])) {
            // "&#124;" is the HTML entity for "|". It is turned back into a bar only for display,
            // after the split on the separator.
            val content = strList[1].replace("&#124;", "|")
            Text(
                text = content,
                color = textColor999,
                fontSize = 12.sp
            )
        }

        if (!TextUtils.isEmpty(strList[2])) {
            val content = strList[2].replace("&#124;", "|")
            Text(
                text = content,
                color = textColor999,
                fontSize = 12.sp
            )
        }

        if (!TextUtils.isEmpty(strList[3])) {
            val content = strList[3].replace("&#124;", "|")
            Text(
                text = content,
                color = textColor999,
                fontSize = 12.sp
            )
        }
        HorizontalLine(modifier = Modifier.padding(top = 8.dp))
        // A fixed localized label sits under the divider, whatever the content.
        Text(
            text = stringResource(id = R.string.history),
            modifier = Modifier.padding(top = 3.dp, bottom = 3.dp),
            color = textColor999,
            fontSize = 12.sp
        )
    }
}
