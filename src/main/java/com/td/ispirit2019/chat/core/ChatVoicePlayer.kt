/*
 * Plays one voice clip at a time on a main-thread coroutine scope. start stops any clip or
 * download already in progress. It then uses a local file, or downloads the clip first, and hands
 * the path to play. mediaPlayer and downloadJob hold the current work, and stopPlay clears both.
 */
package com.td.ispirit2019.chat.core

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.td.ispirit2019.service.DownloadStatus
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Plays voice messages ("[vm]id|name|duration[|localPath][/vm]") one at a time. A clip recorded
 * here plays from its local path; a received one plays from the voice folder, and is downloaded
 * there first when missing.
 */
class ChatVoicePlayer(private val context: Context) {

    private var mediaPlayer: MediaPlayer? = null
    private var downloadJob: Job? = null
    private val scope = MainScope()

    fun start(ubbText: String) {
        // Starting a clip always ends the one playing.
        stopPlay()
        val fields = ChatUtil.ubbTextToArray(ubbText)
        // The fourth field is a local path. It is used only while that file still exists;
        // otherwise the saved copy in the voice folder is tried, and then a download.
        if (fields.size > 3 && File(fields[3]).exists()) {
            play(fields[3])
            return
        }
        val saveFile = File(ChatTools.getSavePathByVoiceUbbText(ubbText))
        if (saveFile.exists()) {
            play(saveFile.absolutePath)
            return
        }
        // The download runs in scope and is kept in downloadJob, so a later start or stopPlay
        // cancels it before it can play.
        val url = ChatTools.getDownPathByVoiceUbbText(ubbText)
        downloadJob = scope.launch {
            // An empty folder string is passed when the save path has no parent part.
            FileService.instance.downLoadFile(url, saveFile.parent ?: "", saveFile.name).collect {
                when (it) {
                    is DownloadStatus.onSuccess -> play(it.file)
                    is DownloadStatus.onFail -> ToastUtil.showShort(context.getString(R.string.get_file_error))
                    else -> {}
                }
            }
        }
    }

    fun stopPlay() {
        downloadJob?.cancel()
        downloadJob = null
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

    private fun play(path: String) {
        try {
            val player = MediaPlayer()
            // mediaPlayer is set before setup, so a failure below lets stopPlay release this same
            // player.
            mediaPlayer = player
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            player.setDataSource(path)
            player.setOnCompletionListener {
                // The field is cleared only if this player is still the current one, so a newer
                // clip started since then keeps its reference.
                if (mediaPlayer === it) {
                    mediaPlayer = null
                }
                it.release()
            }
            player.prepare()
            player.start()
        } catch (e: Exception) {
            e.printStackTrace()
            stopPlay()
        }
    }
}
