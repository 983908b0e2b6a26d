/*
 * Runs a voice call as a foreground service built around an Agora RtcEngine. onCreate registers
 * the service on EventBus, builds the engine with the handler declared below, and raises the
 * ongoing notification. Each onStartCommand then hands the channel id to joinAudioChannel, which
 * joins the channel, or leaves it if already joined. EventBus messages delivered on the main
 * thread toggle the microphone, switch the audio scenario, leave the channel, or stop the service
 * when the other side declines or cancels. The joined and myUid fields are written by the engine
 * callbacks, so join state follows what the engine reports rather than the calls made here.
 */
package com.td.ispirit_hw

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat

import com.td.core.util.MMKVUtil
import com.td.ispirit2019.chat.AudioCallManager
import com.td.ispirit2019.chat.event.AudioMuteEvent
import com.td.ispirit2019.chat.event.ChatCallEvent
import com.td.ispirit2019.util.ToastUtil

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JoinChannelAudio : Service() {
    private var engine: RtcEngine? = null
    private var myUid = 0
    /**
     * Set true only in onJoinChannelSuccess, and cleared before each leaveChannel made here; while
     * a join is still in flight it stays false.
     */
    private var joined = false
    private var token: String = ""
    private var callChannelId: String = ""
    /**
     * Set only in onCreate, right after RtcEngine.create returns without throwing; nothing resets
     * it.
     */
    private var isEngineReady = false// 引擎就绪标志位
    private var pendingChannelId: String? = null// 引擎就绪前待加入的频道ID
    private var isMicOn = true
    private var isVoice = false
    private var isInCall = false  // 通话状态标志
    /**
     * Only its areaCode is read, when the engine config is built.
     */
    private var globalSettings = GlobalSettings()
    // 资源是否已释放
    private var isResourcesReleased = false


    companion object {
        const val CHANNEL_ID = "audio_service_channel"
        const val NOTIFICATION_ID = 1001
        const val TAG = "JoinChannelAudio"
    }

    override fun onCreate() {
        super.onCreate()
        // ---------- EventBus注册 ----------
        EventBus.getDefault().register(this)

        // Returns early when an engine is already held, which skips both engine creation and the
        // foreground notification.
        if (engine != null) return

        try {
            val config = RtcEngineConfig().apply {
                mContext = baseContext
                mAppId = MMKVUtil.getAudioAppid()
                mChannelProfile = 1
                mEventHandler = iRtcEngineEventHandler
                mAudioScenario =
                    Constants.AudioScenario.getValue(Constants.AudioScenario.DEFAULT) // 关键配置
                mAreaCode = globalSettings.areaCode
            }
            // The log file is set only when create returns an engine.
            engine = RtcEngine.create(config)?.apply {
                // 调试日志路径
                setLogFile("/sdcard/agora-rtc.log")
            }
            isEngineReady = true // 引擎初始化完成
            // 处理待加入的频道
            pendingChannelId?.let {
                joinAudioChannel(it)
            }
            // 上报应用场景参数
            engine?.setParameters(
                """{"rtc.report_app_scenario":{"appScenario":100,"serviceType":11,"appVersion":"${RtcEngine.getSdkVersion()}"}}"""
                                .trimIndent()
            )
        } catch (e: Exception) {
            // Any failure during setup is only printed; the service still goes to the foreground
            // below.
            e.printStackTrace()
        }

        // 启动前台服务
        startForegroundService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Read on every start command. A sticky restart delivers a null intent, which clears the
        // token to empty and skips the join.
        token = intent?.getStringExtra("token") ?: ""
        intent?.getStringExtra("channelId")?.let { channelId ->
            callChannelId = channelId
            // Before the engine is ready, the id is stored in pendingChannelId. onCreate joins it
            // once the engine exists.
            if (isEngineReady) {
                // 引擎已就绪，直接加入
                joinAudioChannel(channelId)
            } else {
                // 引擎未就绪，保存待处理的ID
                pendingChannelId = channelId
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, and that
        // restart comes with the null intent handled above.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    // 创建通知渠道（Android 8.0+ 必须）
    private fun createNotificationChannel() {
        val notificationManager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "语音服务通道",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "用于保持语音通话的后台服务"
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(channel)
            Log.d(TAG, "通知渠道创建成功")
        }
    }

    // 启动前台服务
    private fun startForegroundService() {
        // On newer Android the channel must exist before startForeground posts a notification on
        // it, hence this order.
        createNotificationChannel()

        // 构建通知
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("语音通话服务")
            .setContentText("正在语音通话")
            .setSmallIcon(R.drawable.icon)
            .setPriority(NotificationCompat.PRIORITY_LOW) // 降低优先级
            .build()

        // 启动前台服务
        startForeground(NOTIFICATION_ID, notification)
    }

    // 释放声网资源
    private fun releaseAgoraResources() {
        engine?.leaveChannel()
        // RtcEngine.destroy is called statically, not through the field. Nulling the field
        // afterwards turns every later engine?. call into a no-op.
        RtcEngine.destroy()
        engine = null
    }

    // 音频控制事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioMuteEvent(event: AudioMuteEvent) {

        // The type string is matched exactly against "mac", "voice" and "level"; any other value
        // is ignored.
        if (event.type == "mac") {
            // 麦克风静音/取消静音
            engine?.enableLocalAudio(event.isOn)

            // 更新状态
            isMicOn = event.isOn
            Log.d(TAG, "麦克风状态变更：${if (event.isOn) "开启" else "静音"}")
        } else if (event.type == "voice") {

            // GAME_STREAMING is chosen when isOn is true and CHATROOM when it is false. The
            // returned code is only logged.
            isVoice = event.isOn
            if (isVoice) {
                val audioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING) // 关键配置
                // This needs a live engine. Once releaseAgoraResources has nulled it, the call is
                // skipped.
                val audioScenarioRet = engine?.setAudioScenario(audioScenario)
                Log.d(TAG,"已切换到扬声器 切换状态:${audioScenarioRet}")
            }else {
                val audioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.CHATROOM) // 关键配置
                val audioScenarioRet = engine?.setAudioScenario(audioScenario)
                Log.d(TAG,"扬声器状态变更：默认 切换状态:${audioScenarioRet}")
            }
        } else if (event.type == "level") {
            // 离开频道
            joined = false
            // joined is cleared first so that the next joinAudioChannel call joins instead of
            // leaving.
            engine?.leaveChannel()
        }

    }

    // The other side hung up, refused or cancelled: the call ends here too, also when its screen
    // has gone to the float window.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatCallEvent(event: ChatCallEvent) {
        if (event.event == ChatCallEvent.Event.CHAT_DECLINE_CALL || event.event == ChatCallEvent.Event.CHAT_CANCEL_CALL) {
            // Marks the call manager as idle with connect type -1 before stopSelf. stopSelf leads
            // to onDestroy, which unregisters the service and releases the engine. Other call
            // events are ignored.
            AudioCallManager.getInstant().serviceState = false
            AudioCallManager.getInstant().setConnectType(-1)
            stopSelf()
        }
    }

    // 服务销毁时注销
    override fun onDestroy() {
        // Unregistering before release means no later event reaches this instance.
        EventBus.getDefault().unregister(this)
        releaseAgoraResources()
        super.onDestroy()
    }

    // 任务被移除时只释放一次资源
    override fun onTaskRemoved(rootIntent: Intent?) {
        // The flag guards only this path; onDestroy calls releaseAgoraResources without checking
        // it.
        if (!isResourcesReleased) {
            releaseAgoraResources()
            isResourcesReleased = true
        }
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Passed into the engine config in onCreate. Property initializers run at construction, before
     * onCreate, so the handler is already set when it is read.
     */
    private val iRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        override fun onError(err: Int) {
            Log.w(TAG, String.format("onError code %d message %s", err, RtcEngine.getErrorDescription(err)))
        }

        override fun onLeaveChannel(stats: RtcStats) {
            super.onLeaveChannel(stats)
            Log.i(TAG, String.format("local user %d leaveChannel!", myUid))
        }

        // 频道加入成功，回调该方法。
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            Log.i(TAG, String.format("onJoinChannelSuccess channel %s uid %d", channel, uid))
            // joinChannel always passes uid 0; the uid the engine actually assigns is stored here
            // and reused in the leave log.
            myUid = uid
            joined = true
        }


        // 远端音频流状态
        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
            // 监听远端音频流状态
            Log.i(TAG,"onRemoteAudioStateChanged->$uid, state->$state, reason->$reason")
        }
        // 远端用户成功加入指定频道回调
        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            Log.i(TAG, "onUserJoined->$uid")
            // Shows a toast for every remote user who joins.
            ToastUtil.showLong(String.format("user %d joined!", uid))
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            Log.i(TAG, String.format("user %d offline! reason:%d", uid, reason))
            // Do nothing for audio chatting
        }

        override fun onLocalAudioStats(stats: LocalAudioStats) {
            super.onLocalAudioStats(stats)
        }

        override fun onRemoteAudioStats(stats: RemoteAudioStats) {
            super.onRemoteAudioStats(stats)
            // nothing to do
        }
        override fun onAudioRouteChanged(routing: Int) {
            super.onAudioRouteChanged(routing)
            // 监听耳机状态改变
            val status = when(routing) {
                0 -> "有线耳机"
                3 -> "扬声器"
                5 -> "蓝牙设备"
                1 -> "听筒"
                else -> "未知设备"
            }
            Log.d("AudioRoute", "当前音频路由: $status")
        }
    }

    fun joinAudioChannel(channelId: String) {
        if (!isEngineReady) {
            //retry after delay
            Handler(Looper.getMainLooper()).postDelayed({ joinAudioChannel(channelId) }, 100)//post操作需要主线程 100ms后重试
            return
        }
        // Acts as a toggle: a call made while joined leaves instead. Two calls made before the
        // join callback arrives both try to join.
        if (!joined) {
            joinChannel(channelId)
        } else {
            // 已加入频道时再次调用则离开频道
            joined = false
            // Needs a live engine; the !! throws if the engine was released while joined is still
            // true.
            engine!!.leaveChannel()
        }
    }
    // 加入频道
    private fun joinChannel(channelId: String) {
        // 配置引擎参数
        engine!!.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        // Role, profile, audio profile and scenario are applied on every join, so a scenario
        // chosen by a "voice" event is reset to CHATROOM when the channel is joined again.
        engine!!.setChannelProfile(1)

        // 设置音频配置（推荐场景）
        val audioProfile = Constants.AudioProfile.getValue(Constants.AudioProfile.DEFAULT)
        engine!!.setAudioProfile(audioProfile)

        val audioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.CHATROOM) // 关键配置
        engine!!.setAudioScenario(audioScenario)

        // 配置频道选项
        val options = ChannelMediaOptions().apply {
            autoSubscribeAudio = true // 自动订阅音频
        }

        // isMicOn starts true, so the first join passes true here unless a "mac" event has already
        // set it.
        engine?.enableLocalAudio(isMicOn)
        // 加入频道（参数：token/频道名/用户ID/选项）
        if (TextUtils.isEmpty(token)) {
            // With no token from the intent, one is generated for this channel and uid 0, and the
            // join runs inside the callback using the value it passes back.
            TokenUtils.gen(channelId, 0) {

                val res = engine?.joinChannel(it, channelId, 0, options)
                if (res != null) {
                    if (res != 0) {
                        // A non-zero result is an error code. abs turns, for example, -2 into 2
                        // before its description is looked up.
                        Log.e(TAG, RtcEngine.getErrorDescription(abs(res)))
                    }
                }
            }
        } else {
            // Same join, this time with the token taken from the start intent.
            val res = engine?.joinChannel(token, channelId, 0, options)
            if (res != null) {
                if (res != 0) {
                    Log.e(TAG, RtcEngine.getErrorDescription(abs(res)))
                }
            }
        }

    }

    /**---------------------------------------------- 声网 系列方法end ----------------------------------------------*/
}
