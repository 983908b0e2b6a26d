/*
 * Holds call-screen state in StateFlows and sends one-shot call events through a channel exposed
 * as eventFlow. The public actions check the move against the current CallState before applying
 * it. initiateCall sets WAITING_FOR_ACCEPTANCE directly and then arms a timeout on the main
 * looper. Mic and speaker toggles flip their flags and post the new values over EventBus.
 */
package com.td.ispirit_hw.compose.chat.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.td.ispirit2019.chat.event.AudioMuteEvent
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.User
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CallViewModel : ViewModel() {
    private val _timeText = MutableStateFlow("00:00")
    val timeText: StateFlow<String> = _timeText.asStateFlow()

    private val _callState = MutableStateFlow(CallState.INCOMING)
    val callState: StateFlow<CallState> = _callState.asStateFlow()

    private val _currentUsers =MutableStateFlow<List<User>>(emptyList())
    val currentUsers: StateFlow<List<User>> = _currentUsers.asStateFlow()

    private val _isMicOn = MutableStateFlow(true)
    val isMicOn: StateFlow<Boolean> = _isMicOn.asStateFlow()

    private val _isSpeakerOn = MutableStateFlow(false) // 免提状态
    val isSpeakerOn: StateFlow<Boolean> = _isSpeakerOn.asStateFlow() // 免提状态Flow

    /**
     * Rendezvous channel: each send suspends its coroutine until eventFlow is collected, so an
     * event waits instead of being dropped.
     */
    private val _eventChannel = Channel<CallEvent>()
    val eventFlow: Flow<CallEvent> = _eventChannel.receiveAsFlow()

    /**
     * Milliseconds: DEFAULT_TIMEOUT is 5 * 60 * 1000 = 300000.
     */
    private var timeoutDuration = DEFAULT_TIMEOUT

    private val callTimeoutHandler by lazy { Handler(Looper.getMainLooper()) }

    fun updateTimeText(newTime: String) {
        _timeText.value = "通话时长:$newTime"
    }

    fun updateCallState(newState: CallState)  {
        if (validateTransition(newState)) {
            _callState.value = newState
        }
    }

    /**
     * ENDED, like any state not listed here, allows no moves. WAITING_FOR_ACCEPTANCE must pass
     * through RINGING to reach ONGOING, so WAITING_FOR_ACCEPTANCE to ONGOING returns false.
     */
    private fun validateTransition(newState: CallState): Boolean {
        return when (_callState.value) {
            CallState.INCOMING -> setOf(CallState.ONGOING, CallState.ENDED).contains(newState)
            CallState.WAITING_FOR_ACCEPTANCE ->
                setOf(CallState.RINGING, CallState.ENDED).contains(newState) // 支持取消操作
            CallState.RINGING ->
                setOf(CallState.ONGOING, CallState.ENDED).contains(newState)
            CallState.ONGOING -> newState == CallState.ENDED
            else -> false
        }
    }

    fun answerCall() {
        viewModelScope.launch {
            // Answered is sent only when the move is allowed. The one-argument call below resolves
            // to the public overload, which checks the move again.
            if (validateTransition(CallState.ONGOING)) {
                updateCallState(CallState.ONGOING)
                _eventChannel.send(CallEvent.Answered)
            }
        }
    }

    fun declineCall() {
        viewModelScope.launch {
            if (validateTransition(CallState.ENDED)) {
                updateCallState(CallState.ENDED)
                // The user list is emptied only when the decline is accepted.
                _currentUsers.update { emptyList() }
                _eventChannel.send(CallEvent.Declined)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // A null token removes every pending callback, so handleCallTimeout cannot fire after the
        // ViewModel is cleared.
        callTimeoutHandler.removeCallbacksAndMessages(null)
    }

    fun fetchUser(userId:String) {
        viewModelScope.launch(){
            // "12,34" gives getUser(12) and getUser(34), and null results are dropped. A
            // non-numeric piece makes toInt throw inside the coroutine.
            _currentUsers.value = userId.split(",").mapNotNull {
                DataManager.getUser(it.toInt())
            }
        }
    }

    /**
     * The trailing lambda selects the private overload, which skips validateTransition. This works
     * from any state, even ENDED.
     */
    fun initiateCall() = updateCallState(CallState.WAITING_FOR_ACCEPTANCE) { startCallTimeoutTimer() }

    fun toggleMute() {
        _isMicOn.value = _isMicOn.value.not()
        // The flag is flipped first, so the new value is posted.
        EventBus.getDefault().post(AudioMuteEvent(switchOn = isMicOn.value,"mac"))
    }

    fun toggleSpeaker() {
        _isSpeakerOn.value = _isSpeakerOn.value.not()
        EventBus.getDefault().post(AudioMuteEvent(switchOn = isSpeakerOn.value,"voice"))
    }

    private fun startCallTimeoutTimer() {
        callTimeoutHandler.postDelayed(::handleCallTimeout, timeoutDuration)
    }

    fun handleCallTimeout() {
        viewModelScope.launch {
            // Only emits Timeout and leaves the state unchanged. A call already ONGOING gets no
            // event.
            if (_callState.value in setOf(CallState.WAITING_FOR_ACCEPTANCE, CallState.RINGING)) {
                _eventChannel.send(CallEvent.Timeout) // 发送超时事件
            }
        }
    }

    private fun updateCallState(newState: CallState, additionalAction: () -> Unit = {}) {
        viewModelScope.launch {
            // Sets the state without validateTransition, then runs additionalAction in the same
            // coroutine.
            _callState.value = newState
            additionalAction()
        }
    }

    sealed class CallEvent {
        object Timeout : CallEvent()  // 超时事件
        object Declined : CallEvent() // 对方拒接
        object Cancelled : CallEvent() // 用户取消
        object Answered : CallEvent() // 用户接听
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 5 * 60 * 1000L // 5分钟
        private const val MIN_TIMEOUT = 5 * 1000L // 最小5秒
    }
}
