/*
 * Records microphone audio to a new AMR-NB file in FileConstant.voice, using one MediaRecorder at
 * a time. getInstance returns a single shared instance held in a nested class. prepareAudio frees
 * the shared RecoderPlayer, starts recording and calls wellPrepared. getVoiceLevel reads loudness
 * during recording, release stops and keeps the file, and cancel stops and deletes it. Callers
 * start with prepareAudio and end with either release or cancel.
 */
package com.td.ispirit2019.chat.chat_emo_fragment;

import android.media.MediaRecorder;

import com.td.ispirit2019.chat.RecoderPlayer;
import com.td.ispirit2019.config.FileConstant;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;

public class MyAudioManager {

    private final String TAG = MyAudioManager.class.getSimpleName();
    /**
     * Set once recording starts. getVoiceLevel reads the amplitude only after that.
     */
    private boolean isPrepared;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private AudioStateListener listener;

    public MyAudioManager() {

    }

    public void setListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public static MyAudioManager getInstance() {
        return SingletonHolder.instance;
    }

    public void prepareAudio() {
        try {
            // Stops and frees any voice playback before taking the microphone.
            RecoderPlayer.getInstance().release();
            File dir = new File(FileConstant.voice);
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            // Files are named by the current time in milliseconds with an .amr suffix.
            String fileName = System.currentTimeMillis() + ".amr";
            File file = new File(dir, fileName);
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start. Any other order throws IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // 准备结束
            isPrepared = true;
            if (listener != null) {
                // Runs on the caller's thread before prepareAudio returns.
                listener.wellPrepared();
            }

        } catch (IOException e) {
            // After an IOException, wellPrepared is not called, so AudioButton never enters the
            // recording state.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                release();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                if (mMediaRecorder != null) {
                    // The multiplication comes before the integer division. For example, amplitude
                    // 16384 with maxLevel 7 gives 7 * 16384 / 32768 = 3, plus 1, so 4. The top
                    // amplitude of 32767 gives maxLevel.
                    return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    public void release() throws Exception {
        if (mMediaRecorder != null) {
            // The recorder is reset before it is released.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            Log.i(TAG, "mMediaRecorder is clear");
        }
    }

    public void cancel() throws Exception {
        // Released first so the recorder stops writing before the file is deleted. The path is
        // then nulled, so getCurrentFilePath returns null.
        release();
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            mCurrentFilePath = null;
        }
    }

    /**
     * Null before the first prepareAudio and after cancel.
     */
    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * The JVM initialises this holder on the first getInstance call, which creates the instance
     * lazily and once.
     */
    private static class SingletonHolder {
        private static final MyAudioManager instance = new MyAudioManager();
    }

    public interface AudioStateListener {
        void wellPrepared();
    }
}
