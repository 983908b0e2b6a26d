package com.td.ispirit2019.chat

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.SystemClock
import com.td.core.TDApplication
import com.td.ispirit2019.im.task.AudioCallTask
import com.td.ispirit2019.proxy.MarsServiceProxy

/**
 * State of the one voice call this client can hold, and the replies it sends to call invites.
 *
 * connectType: -1 no call, 0 inviting, 1 the other side is ringing, 2 connected, 3 the other side
 * is busy. The audio signalling types sent with AudioCallTask are those MessageHandler reads:
 * 1 ringing, 3 busy.
 */
class AudioCallManager private constructor() {

    /**
     * True while the call service holds an audio channel.
     */
    var serviceState = false

    private var connectType = -1

    /**
     * True from an incoming invite until the call is answered, declined or cancelled.
     */
    private var recvCallType = false

    /**
     * elapsedRealtime when the call was connected, 0 when no call is connected.
     */
    private var connectedAt = 0L

    private var mediaPlayer: MediaPlayer? = null

    fun getConnectType(): Int = connectType

    fun setConnectType(type: Int) {
        connectType = type
        if (type != 2) {
            connectedAt = 0L
        }
        if (type == -1) {
            releaseMediaPlayer()
        }
    }

    fun getRecvCallType(): Boolean = recvCallType

    fun setRecvCallType(recvCallType: Boolean) {
        this.recvCallType = recvCallType
        // The ringtone belongs to an incoming invite only.
        if (!recvCallType) {
            releaseMediaPlayer()
        }
    }

    /**
     * Tells the caller of session that this client is already in a call.
     */
    fun busyLine(session: String) {
        MarsServiceProxy.getInstant().send(AudioCallTask(session, 3, ""))
    }

    /**
     * Tells the caller of session that the invite reached this client and is ringing; data is
     * the invite's own data (channel and token), handed back unchanged.
     */
    fun ring(session: String, data: String) {
        MarsServiceProxy.getInstant().send(AudioCallTask(session, 1, data))
    }

    /**
     * Plays the phone's ringtone in a loop for an incoming call.
     */
    fun initMediaPlayer() {
        releaseMediaPlayer()
        try {
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) ?: return
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                setDataSource(TDApplication.TD_CONTEXT, uri)
                isLooping = true
                prepare()
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            releaseMediaPlayer()
        }
    }

    /**
     * The other side answered: the call is connected from now on.
     */
    fun connected() {
        releaseMediaPlayer()
        connectType = 2
        connectedAt = SystemClock.elapsedRealtime()
    }

    /**
     * Time since the call was connected as "mm:ss" ("h:mm:ss" from one hour on); "00:00" when no
     * call is connected.
     */
    fun getTimeText(): String {
        if (connectType != 2 || connectedAt == 0L) {
            return "00:00"
        }
        val seconds = (SystemClock.elapsedRealtime() - connectedAt) / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) {
            String.format("%d:%02d:%02d", h, m, s)
        } else {
            String.format("%02d:%02d", m, s)
        }
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.let {
            try {
                if (it.isPlaying) {
                    it.stop()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            it.release()
        }
        mediaPlayer = null
    }

    companion object {
        private val manager: AudioCallManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioCallManager() }

        @JvmStatic
        fun getInstant(): AudioCallManager = manager
    }
}
