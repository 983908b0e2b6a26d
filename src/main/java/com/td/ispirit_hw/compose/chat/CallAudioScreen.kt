package com.td.ispirit_hw.compose.chat

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.chat.AudioCallManager
import com.td.ispirit2019.chat.core.ChatSendMessageManager
import com.td.ispirit2019.chat.event.ChatCallEvent
import com.td.ispirit2019.data.ChatRepository
import com.td.ispirit2019.im.task.AudioCallTask
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.floatwindow.FloatWindow
import com.td.ispirit_hw.JoinChannelAudio
import com.td.ispirit_hw.compose.chat.viewmodel.CallState
import com.td.ispirit_hw.compose.chat.viewmodel.CallViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 一对一语音通话界面。
 *
 * extras：sessionId 会话，channelId 声网频道，callUserId 对方用户ID，token 频道 token，
 * callType 为 RINGING（来电，本机正在响铃）、WAITING_FOR_ACCEPTANCE（本机发起呼叫）或 ONGOING（通话中），
 * clickAction 为 "restore" 时从悬浮窗回到本界面，不再重复发起呼叫。
 *
 * 呼叫信令经 AudioCallTask 发给对方（0 呼叫，4 拒绝/被叫挂断，5 接听，6 主叫挂断，7 取消），
 * 通话记录（类型 13，"[ao]状态|时长[/ao]"）由主叫方发到会话中，如 MessageHandler 所做。
 * 对方的回应经 ChatCallEvent 到达；接通后由 JoinChannelAudio 服务加入频道。
 * 返回键把通话收到悬浮窗：结果中 SHOW_FLOAT_WINDOW 为 true，调用方据此显示悬浮窗。
 */
class CallAudioScreen : ComponentActivity() {

    private lateinit var viewModel: CallViewModel
    private var sessionId = ""
    private var channelId = ""
    private var callUserId = ""
    private var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionId = intent.getStringExtra("sessionId") ?: ""
        channelId = intent.getStringExtra("channelId") ?: ""
        callUserId = intent.getStringExtra("callUserId") ?: ""
        token = intent.getStringExtra("token") ?: ""
        val callType = intent.getStringExtra("callType") ?: CallState.RINGING.name
        val restore = intent.getStringExtra("clickAction") == "restore"

        viewModel = ViewModelProvider(this)[CallViewModel::class.java]
        EventBus.getDefault().register(this)

        if (callUserId.isNotEmpty()) {
            viewModel.fetchUser(callUserId)
        }
        if (restore) {
            // Back from the float window: the call goes on here.
            FloatWindow.getInstance().hide()
        }
        when (callType) {
            // The invite rang this phone: the screen stays in its INCOMING state until answered.
            CallState.RINGING.name -> {}
            CallState.WAITING_FOR_ACCEPTANCE.name -> {
                viewModel.initiateCall()
                if (!restore) {
                    invite()
                }
            }
            CallState.ONGOING.name -> viewModel.updateCallState(CallState.ONGOING)
        }

        lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                if (event == CallViewModel.CallEvent.Timeout) {
                    // Nobody answered in time: the invite is withdrawn.
                    cancelCall("timeout")
                }
            }
        }

        onBackPressedDispatcher.addCallback(this) {
            if (viewModel.callState.value == CallState.INCOMING) {
                decline()
            } else {
                minimize()
            }
        }

        setContent {
            CallScreen(
                viewModel = viewModel,
                onBackClick = { minimize() },
                onMicClick = { viewModel.toggleMute() },
                onCancelClick = { cancelCall() },
                onSpeakerClick = { viewModel.toggleSpeaker() },
                onAnswerClick = { answer() },
                onDeclineClick = { hangUp() },
                onCalledDeclineClick = { decline() }
            )
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatCallEvent(event: ChatCallEvent) {
        if (event.sessionId != sessionId) {
            return
        }
        when (event.event) {
            ChatCallEvent.Event.CHAT_CALL_RING -> viewModel.updateCallState(CallState.RINGING)
            ChatCallEvent.Event.CHAT_ANSWER_CALL -> {
                viewModel.updateCallState(CallState.ONGOING)
                startCallService()
            }
            ChatCallEvent.Event.CHAT_DECLINE_CALL, ChatCallEvent.Event.CHAT_CANCEL_CALL -> {
                // The other side declined, cancelled or hung up.
                stopCallService()
                AudioCallManager.getInstant().setConnectType(-1)
                endScreen()
            }
            ChatCallEvent.Event.CHAT_BUSY_CALL -> {
                ToastUtil.showShort("对方正忙")
                record("busyline|0")
                AudioCallManager.getInstant().setConnectType(-1)
                endScreen()
            }
            else -> {}
        }
    }

    /**
     * The data every signal carries: the channel and its token.
     */
    private fun callData(): String {
        val data = JSONObject()
        data["channel"] = channelId
        data["token"] = token
        return data.toJSONString()
    }

    private fun signal(type: Int) {
        MarsServiceProxy.getInstant().send(AudioCallTask(sessionId, type, callData()))
    }

    /**
     * Calls the other side, and reminds them through the server in case they are not online.
     */
    private fun invite() {
        AudioCallManager.getInstant().setConnectType(0)
        signal(0)
        lifecycleScope.launch {
            try {
                ChatRepository().sendCallRemind(callUserId, channelId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun answer() {
        AudioCallManager.getInstant().setRecvCallType(false)
        signal(5)
        AudioCallManager.getInstant().connected()
        viewModel.answerCall()
        startCallService()
    }

    private fun decline() {
        AudioCallManager.getInstant().setRecvCallType(false)
        AudioCallManager.getInstant().setConnectType(-1)
        signal(4)
        endScreen()
    }

    /**
     * The caller is the one whose channel names the other side ("<callee>_p2p"), as MessageHandler reads it.
     */
    private fun isCaller() = DataManager.current_id.toString() != channelId.replace("_p2p", "")

    private fun record(status: String) {
        ChatSendMessageManager.getInstant().sendMessage("[ao]$status[/ao]", 13, sessionId)
    }

    private fun cancelCall(status: String = "cancel") {
        record("$status|0")
        AudioCallManager.getInstant().setConnectType(-1)
        signal(7)
        endScreen()
    }

    private fun hangUp() {
        // The caller's hang-up (6) leaves the record; the callee's is a 4, on which the caller's
        // MessageHandler records the time.
        if (isCaller()) {
            record("connected|${AudioCallManager.getInstant().getTimeText()}")
        }
        signal(if (isCaller()) 6 else 4)
        stopCallService()
        AudioCallManager.getInstant().setConnectType(-1)
        endScreen()
    }

    private fun startCallService() {
        if (AudioCallManager.getInstant().serviceState) {
            return
        }
        val intent = Intent(this, JoinChannelAudio::class.java)
        intent.putExtra("token", token)
        intent.putExtra("channelId", channelId)
        ContextCompat.startForegroundService(this, intent)
        AudioCallManager.getInstant().serviceState = true
    }

    private fun stopCallService() {
        if (!AudioCallManager.getInstant().serviceState) {
            return
        }
        stopService(Intent(this, JoinChannelAudio::class.java))
        AudioCallManager.getInstant().serviceState = false
    }

    /**
     * The call has ended: the float window goes and the screen closes without asking for it.
     */
    private fun endScreen() {
        viewModel.declineCall()
        FloatWindow.getInstance().endTiming()
        FloatWindow.getInstance().hide()
        finish()
    }

    /**
     * Leaves the call running and asks the caller for the float window, which brings this screen
     * back when tapped.
     */
    private fun minimize() {
        val floatWindow = FloatWindow.getInstance()
        floatWindow.setSessionId(sessionId, token, channelId)
        floatWindow.setCallViewModel(viewModel)
        if (viewModel.callState.value == CallState.ONGOING) {
            floatWindow.startTiming(sessionId)
        }
        val data = Intent()
        data.putExtra("SHOW_FLOAT_WINDOW", true)
        setResult(RESULT_OK, data)
        finish()
    }
}
