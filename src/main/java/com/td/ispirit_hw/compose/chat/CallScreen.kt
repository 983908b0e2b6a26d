/*
 * Renders the voice-call screen from a CallViewModel. It collects the call state, the participant
 * list and the mic and speaker flags as Compose state, then shows the first participant's avatar
 * and name, a status line, and buttons chosen by the call state. No tap is handled here; each one
 * is forwarded to a callback passed into CallScreen. The elapsed-time text is read from
 * AudioCallManager once a second, and the waiting dots come from an infinite animation. While a
 * call is incoming, a disclaimer link opens DisclaimerDialog through a local flag.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.td.ispirit2019.chat.AudioCallManager
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.chat.viewmodel.CallState
import com.td.ispirit_hw.compose.chat.viewmodel.CallViewModel
import kotlinx.coroutines.delay

// 等待接听时循环显示 0~3 个点
@Composable
private fun rememberDotsAnimation(state: CallState): Int {
    // Keyframes step the count 0→1→2→3 every 450 ms and then restart, so 600 ms into a cycle shows
    // one dot. The count is used only while waiting for acceptance; any other state gives 0.
    val dots by rememberInfiniteTransition().animateValue(
        initialValue = 0,
        targetValue = 3,
        typeConverter = Int.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1350
                0 at 0
                1 at 450
                2 at 900
                3 at 1350
            },
            repeatMode = RepeatMode.Restart
        )
    )
    // The infinite transition keeps running in every state and only the returned value is gated,
    // so on entering the waiting state the count resumes mid-cycle rather than from zero.
    return if (state == CallState.WAITING_FOR_ACCEPTANCE) dots else 0
}

/**
 * Holds no call logic itself: it reads four flows from the view model and maps each tap to a
 * callback, so the caller decides what answering, declining, cancelling or toggling actually does.
 */
@Composable
fun CallScreen(
    viewModel: CallViewModel,
    // 返回按钮回调
    onBackClick: () -> Unit,
    onMicClick: () -> Unit,
    onCancelClick: () -> Unit,
    onSpeakerClick: () -> Unit,
    onAnswerClick: () -> Unit,
    onDeclineClick: () -> Unit,
    onCalledDeclineClick: () -> Unit
) {
    // Shows 00:00 until AudioCallManager's text replaces it one second after the screen enters
    // composition, then refreshes every second; the loop runs in every call state, though only the
    // ongoing state displays the text.
    var timeText by remember { mutableStateOf("00:00") }
    // Keyed on Unit, so the loop starts once and is cancelled only when CallScreen leaves the
    // composition, not when the call state changes.
    LaunchedEffect(Unit) {
        delay(1000)
        while (true) {
            timeText = AudioCallManager.getInstant().getTimeText()
            delay(1000)
        }
    }
    val callState by viewModel.callState.collectAsState()
    val currentUsers by viewModel.currentUsers.collectAsState()
    val isMicOn by viewModel.isMicOn.collectAsState()
    val isSpeakerOn by viewModel.isSpeakerOn.collectAsState()
    // Only the first participant is shown; with an empty list user is null, so the name below
    // falls back to an empty string.
    val user = currentUsers.firstOrNull()

    val dotsAnimation = rememberDotsAnimation(callState)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 返回按钮（左上角）
        if (callState != CallState.INCOMING) {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "返回"
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 150.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // An avatar value of "0" or "1" selects a bundled man or woman icon; any other value,
            // null included, is requested from the login server, and the man icon covers both
            // loading and failure.
            AsyncImage(
                modifier = Modifier
                    .size(120.dp)
                    .clip(CircleShape),
                model = when (user?.user_avatar) {
                    "0" ->
                        R.mipmap.icon_man

                    "1" ->
                        R.mipmap.icon_woman

                    else -> {
                        // user_avatar_time is sent as the r query parameter, so a new avatar time
                        // yields a new URL; the session id travels as a PHPSESSID cookie header.
                        ImageRequest.Builder(LocalContext.current)
                            .data(AppUtil.loginIp + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=" + user?.user_avatar + "&DIRECT_VIEW=1&r=" + (user?.user_avatar_time))
                            .addHeader("Cookie", "PHPSESSID=" + AppUtil.session)
                            .build()
                    }
                },
                placeholder = painterResource(R.mipmap.icon_man),
                error = painterResource(R.mipmap.icon_man),
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = user?.user_name ?: "",
                fontSize = 18.sp
            )
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 72.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 状态文本
            val statusText = when (callState) {
                // The when is an expression with no else, so it must cover every CallState and
                // adding a state will not compile until a label is added here. The waiting label
                // appends dotsAnimation periods, e.g. 2 gives two dots.
                CallState.INCOMING -> "来电中..."
                CallState.ONGOING -> "通话时长:$timeText"
                CallState.WAITING_FOR_ACCEPTANCE -> "等待对方接受邀请${".".repeat(dotsAnimation)}"
                CallState.ENDED -> "已挂断"
                CallState.RINGING -> "对方已振铃"
            }

            Text(
                text = statusText,
                modifier = Modifier.padding(bottom = 32.dp)
            )

            // 通话控制按钮
            when (callState) {
                // The incoming decline goes to onCalledDeclineClick, while the ongoing hang-up
                // goes to onDeclineClick, so the two decline callbacks stay distinct.
                CallState.INCOMING -> {
                    IncomingCallButtons(
                        onAnswer = onAnswerClick,
                        onDecline = onCalledDeclineClick
                    )
                }

                // The hang-up label makes the middle button call onHangupClick, which is why
                // onCancelClick here is an empty lambda.
                CallState.ONGOING -> {
                    OngoingCallButtons(
                        isMicOn = isMicOn,
                        isSpeakerOn = isSpeakerOn,
                        onMicClick = onMicClick,
                        onCancelClick = {},
                        onHangupClick = onDeclineClick,
                        onSpeakerClick = onSpeakerClick,
                        cancelText = "挂断"
                    )
                }

                // The cancel label makes the middle button call onCancelClick, so the empty
                // onHangupClick is never reached; ringing below is wired the same way.
                CallState.WAITING_FOR_ACCEPTANCE -> {
                    OngoingCallButtons(
                        isMicOn = isMicOn,
                        isSpeakerOn = isSpeakerOn,
                        onMicClick = onMicClick,
                        onCancelClick = onCancelClick,
                        onHangupClick = {},
                        onSpeakerClick = onSpeakerClick,
                        cancelText = "取消"
                    )
                }

                // An ended call shows only the status text, with no buttons.
                CallState.ENDED -> {
                }

                CallState.RINGING -> {
                    OngoingCallButtons(
                        isMicOn = isMicOn,
                        isSpeakerOn = isSpeakerOn,
                        onMicClick = onMicClick,
                        onCancelClick = onCancelClick,
                        onHangupClick = {},
                        onSpeakerClick = onSpeakerClick,
                        cancelText = "取消"
                    )
                }
            }

            // The disclaimer link and the grey notice appear only for an incoming call.
            if (callState == CallState.INCOMING) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.voicd_war),
                        contentDescription = "警告图标",
                    )
                    val annotatedText = buildAnnotatedString {
                        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                            append("免责声明")
                        }
                    }

                    // The flag is remembered inside the incoming branch, so it is dropped and
                    // starts false again once the state leaves INCOMING.
                    val (showDialog, setShowDialog) = remember { mutableStateOf(false) }
                    if (showDialog) {
                        DisclaimerDialog(
                            onDismissRequest = { setShowDialog(false) },
                            title = "免责声明",
                            content = "本系统 IM 语音通话系调用“上海兆言网络科技有限公司’语音通话功能，仅限内部办公场景使用。请注意：涉及资金投资、金融理财等相关内容时，请务必保持高度谨慎，仔细辨别信息真实性，避免因轻信非官方信息导致财产损失，感谢您的理解与配合！"
                        )
                    }

                    Text(
                        text = annotatedText,
                        modifier = Modifier
                            .clickable {
                                // Tapping the underlined text only sets the flag; the dialog's
                                // dismiss callback clears it.
                                setShowDialog(true)
                            }
                            .padding(start = 8.dp)
                    )
                }
                // This shorter notice stays visible under the link row whether or not the dialog
                // is open.
                Text(
                    text = "本系统 IM 语音通话系调用“上海兆言网络科技有限公司语音通话功能仅限内部办公场景使用",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .align(Alignment.CenterHorizontally),
                    color = Color.Gray,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// 来电界面按钮
@Composable
private fun IncomingCallButtons(
    onAnswer: () -> Unit,
    onDecline: () -> Unit,
) {
    // Decline comes first, tinted red, and answer second with the default tint; both get 64 dp
    // touch targets.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CallButton(
            icon = R.mipmap.icon_decline,
            text = "挂断",
            color = Color.Red,
            onClick = onDecline,
            size = 64.dp
        )

        CallButton(
            icon = R.mipmap.icon_answer,
            text = "接听",
            onClick = onAnswer,
            size = 64.dp
        )
    }
}

// 通话控制按钮
@Composable
private fun OngoingCallButtons(
    isMicOn: Boolean,
    isSpeakerOn: Boolean,
    onMicClick: () -> Unit,
    onCancelClick: () -> Unit,
    onHangupClick: () -> Unit, // 挂断回调
    onSpeakerClick: () -> Unit,
    cancelText: String = "取消", // 中间按钮文本
) {
    // The icons and labels follow the passed flags, and the buttons toggle nothing themselves, so
    // they change only when the view model's flows change. The middle button picks its callback by
    // comparing cancelText with the cancel literal: the default label calls onCancelClick, and any
    // other label, such as CallScreen's hang-up text, calls onHangupClick. Renaming either label
    // therefore changes the routing.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 麦克风按钮
        CallButton(
            icon = if (isMicOn) R.mipmap.icon_macphone_on else R.mipmap.icon_macphone_off,
            text = if (isMicOn) "麦克风已开" else "麦克风已关",
            onClick = onMicClick
        )

        // 取消按钮
        CallButton(
            icon = R.mipmap.icon_decline,
            text = cancelText,
            color = Color.Red,
            onClick = { if (cancelText == "取消") onCancelClick() else onHangupClick() },
            size = 64.dp
        )

        // 扬声器按钮
        CallButton(
            icon = if (isSpeakerOn) R.mipmap.icon_speaker else R.mipmap.icon_speaker_off,
            text = if (isSpeakerOn) "扬声器已开" else "扬声器已关",
            onClick = onSpeakerClick
        )
    }
}

// 单个控制按钮组件
@Composable
private fun CallButton(
    icon: Int,
    text: String,
    color: Color = Color.Unspecified,
    onClick: () -> Unit,
    size: Dp = 48.dp
) {
    // A fixed 100 dp height with bottom arrangement puts the labels of 48 dp and 64 dp buttons on
    // the same line.
    Column(
        modifier = Modifier
            .height(100.dp)
            .padding(bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Bottom
    ) {

        // size sets only the touch area; the icon inside stays 48 dp, so a 64 dp button is easier
        // to tap but draws the same icon.
        IconButton(
            onClick = onClick,
            modifier = Modifier.size(size)
        ) {
            // The label doubles as the content description; the default Color.Unspecified tint
            // keeps the drawable's own colours, while Color.Red recolours it.
            Icon(
                painter = painterResource(icon),
                contentDescription = text,
                modifier = Modifier.size(48.dp),
                tint = color
            )
        }

        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

    }
}

/**
 * onDismissRequest serves outside taps, back presses and the confirm button alike, so the caller's
 * one handler must hide the dialog for every way of closing it.
 */
@Composable
fun DisclaimerDialog(
    onDismissRequest: () -> Unit, // 关闭回调（点击外部或返回键）
    title: String, // 标题
    content: String, // 内容
) {
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        // 弹窗内容容器
        Column(
            modifier = Modifier.wrapContentSize()
        ) {
            // A white surface with 16 dp rounded corners and 8 dp shadow holds the title, the body
            // and the button, padded by 24 dp.
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
                shadowElevation = 8.dp
            ) {
                Column(
                    modifier = Modifier.padding(24.dp)
                ) {
                    Text(
                        text = title,
                        fontSize = 18.sp
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = content,
                        fontSize = 14.sp
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Aligned to the end of the column, it closes the dialog through the same
                    // callback as an outside tap.
                    TextButton(
                        onClick = onDismissRequest,
                        modifier = Modifier.align(Alignment.End)
                    ) {
                        Text(text = "确定")
                    }
                }
            }
        }
    }
}
