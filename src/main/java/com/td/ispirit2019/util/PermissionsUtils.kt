/*
 * Probes the microphone by opening it and reading a little audio, beyond checking the permission.
 */
package com.td.ispirit2019.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.td.core.TDApplication

object PermissionsUtils {

    /**
     * Whether the microphone can record now: the permission is granted and a short recording
     * actually starts and reads data (some systems deny it without saying so).
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun audioIsCanUse(): Boolean {
        // Without the permission the device is never opened.
        if (TDApplication.TD_CONTEXT.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        val sampleRate = 44100
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // getMinBufferSize returns a negative error code for an unsupported format, and that
        // counts as unusable.
        if (bufferSize <= 0) return false
        var record: AudioRecord? = null
        return try {
            record = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
            record.startRecording()
            // startRecording can return without recording, so the state is checked.
            if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                false
            } else {
                val buffer = ShortArray(bufferSize)
                // One read returning more than zero samples means usable; 0 or an error code means
                // not.
                record.read(buffer, 0, bufferSize) > 0
            }
        } catch (e: Exception) {
            false
        } finally {
            try {
                // stop can throw when recording never started, so it is wrapped. release always
                // runs to free the microphone, and record is still null if the constructor threw.
                record?.stop()
            } catch (ignored: Exception) {
            }
            record?.release()
        }
    }
}
