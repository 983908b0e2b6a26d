/*
 * Implements a press-and-hold voice record button. ACTION_DOWN starts the shared MyAudioManager
 * recording. Its wellPrepared callback posts MSG_AUDIO_PREPARED, which switches to the recording
 * state, shows the dialog and starts a thread that adds 0.1 to mTime every 100 ms and posts volume
 * updates. Dragging outside the button switches to the cancel state, and ACTION_UP then finishes,
 * cancels or rejects the recording as too short. When mTime reaches mMaxRecordTime, the handler
 * delivers the file itself and sets isOverTime, so the later ACTION_UP does not deliver it again.
 */
package com.td.ispirit2019.chat.chat_emo_fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.td.ispirit2019.util.ToastUtil;
import com.td.ispirit_hw.R;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

public class AudioButton extends AppCompatButton {

    /**
     * How many pixels a finger may go above or below the button before a move counts as a wish to
     * cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private static final String TAG = AudioButton.class.getSimpleName();
    //记录当前的状态
    private static final int STATE_NORMAL = 1;
    private static final int MSG_DIALOG_DISMISS = 0x112;
    // 正在录音
    private static final int STATE_RECORDING = 2;
    //想要取消
    private static final int STATE_WANT_TO_CANCEL = 3;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_TIME_LENGHT = 0x113;
    /**
     * Volatile because the UI thread writes it and the ticker thread reads it on each loop.
     */
    private volatile boolean isRecording = false;
    private boolean isReady = false;
    /**
     * Recording length in seconds. The ticker thread advances it in 0.1 steps and reSet sets it
     * back to 0.
     */
    private volatile float mTime;
    private int mCurState = STATE_NORMAL;
    /**
     * Marks that the time limit was reached, so the handler, not ACTION_UP, delivers the file.
     */
    private boolean isOverTime = false;
    // 获取音量
    private final Runnable mGetVoiceLevel = new Runnable() {

        @Override
        public void run() {
            while (isRecording) {
                Log.i(TAG, "是否在录音中" + isRecording);
                try {
                    // Checked before each sleep. With the limit at 60 and steps of 0.1, the stop
                    // comes after about 600 ticks.
                    if (mTime >= mMaxRecordTime) {
                        isOverTime = true;
                        handler.sendEmptyMessage(MSG_TIME_LENGHT);
                        break;
                    }
                    Thread.sleep(100);
                    // Checked again after the sleep, so a stop during the sleep adds no extra
                    // tenth and sends no update.
                    if (!isRecording) {
                        break;
                    }
                    mTime += 0.1f;
                    handler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so messages
     * from the ticker thread are handled on that thread.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // Runs before isRecording becomes true, so changeState does not call
                    // manager.recording() here.
                    changeState(STATE_RECORDING);
                    vibrator.vibrate(100);
                    manager.showRecordingDialog(getContext());
                    // Set before the thread starts, or the while loop would exit at once.
                    isRecording = true;
                    new Thread(mGetVoiceLevel).start();
                    break;
                case MSG_VOICE_CHANGED:
                    showRemainedTime();
                    // By MyAudioManager's formula, getVoiceLevel(7) yields a level from 1 to 7.
                    manager.updateVoiceLevel(getContext(), mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DISMISS:
                    Log.i(TAG,"录音时间过短停掉");
                    post(() -> manager.dismissDialog());
                    break;
                case MSG_TIME_LENGHT:
                    try {
                        if (isOverTime) {
                            manager.dismissDialog();
                            mAudioManager.release();
                            if (listener != null) {
                                listener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                            }
                            // reSet clears isReady, so the ACTION_UP that follows takes the
                            // not-ready branch and only resets again.
                            reSet();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private int mMaxRecordTime = 60;
    private int mRemainedTime = 10;
    private AudioFinishedListener listener;
    private MyDialogManager manager;
    private MyAudioManager mAudioManager;
    private Vibrator vibrator;
    private boolean canRecord = true;
    private boolean isShcok = false;

    public AudioButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            manager = new MyDialogManager();
            mAudioManager = MyAudioManager.getInstance();
            // Because MyAudioManager is a singleton, this replaces the listener set by any earlier
            // button. isReady is set at once, but the state change waits for the handler, so an
            // ACTION_UP before then sees isRecording as false and takes the too-short path.
            mAudioManager.setListener(() -> {
                isReady = true;
                handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            });
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AudioButton(Context context) {
        this(context, null);
    }

    /**
     * Clears the listener on the shared singleton, so later prepared callbacks no longer reach
     * this button.
     */
    public void onDestory() {
        mAudioManager.setListener(null);
        mAudioManager = null;
    }

    public void setListener(AudioFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Limits new recordings to one per second: a press within 1000 ms of the last
                // accepted press skips prepareAudio.
                if (isCanRecord()) {
                    setCanRecord(false);
                    try {
                        mAudioManager.prepareAudio();
                    } catch (Exception e) {
                        ToastUtil.show("请您打开录音权限", 1000);
                    }
                    postDelayed(() -> setCanRecord(true), 1000);
                }
                // Posted on every press, including throttled ones.
                EventBus.getDefault().post("stop");
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    // Not ready means the recorder never reported ready, or the time limit was
                    // already handled.
                    if (!isReady) {
                        reSet();
                        return super.onTouchEvent(event);
                    }
                    // Covers recordings under one second (fewer than ten ticks) and presses before
                    // recording began. The file is deleted, and the too-short dialog stays for 500
                    // ms.
                    if (!isRecording || mTime < 1.0f) {
                        manager.tooShort();
                        mAudioManager.cancel();
                        handler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 500);
                    } else if (mCurState == STATE_RECORDING) {
                        // Skipped when the limit handler has already delivered this file.
                        if (!isOverTime) {
                            manager.dismissDialog();
                            mAudioManager.release();
                            if (listener != null) {
                                listener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                            }
                        }
                    } else if (mCurState == STATE_WANT_TO_CANCEL) {
                        manager.dismissDialog();
                        mAudioManager.cancel();
                    }
                    reSet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Resets first. If cancel throws, the dialog is dismissed directly, and the posted
                // dismiss still runs afterwards.
                reSet();
                try {
                    mAudioManager.cancel();
                } catch (Exception e) {
                    manager.dismissDialog();
                }
                post(() -> manager.dismissDialog());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Example with width 200 and height 100: x = -1 cancels, y = -50 does not, y = -51 cancels,
     * and y = 151 cancels.
     */
    private boolean wantToCancel(int x, int y) {
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // The early exit means repeated ACTION_MOVE events in the same zone do not redo the UI or
        // dialog calls.
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.btn_selector_cancel);
                    setTextColor(Color.parseColor("#333333"));
                    setText(R.string.button_pushtotalk);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.btn_selector_normal);
                    setTextColor(Color.parseColor("#333333"));
                    setText(R.string.recording);
                    if (isRecording) {
                        manager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.btn_selector_cancel);
                    setTextColor(Color.parseColor("#333333"));
                    setText(R.string.release_to_cancel);
                    manager.wantToCancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * isReady and isOverTime clear at once, so a following ACTION_UP or limit message sees them
     * reset. The rest is posted, and isRecording = false ends the ticker loop at its next check.
     */
    private void reSet() {
        isReady = false;
        isOverTime = false;
        post(() -> {
            isRecording = false;
            mTime = 0;
            changeState(STATE_NORMAL);
            isShcok = false;
        });
    }

    public void destoryVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private void showRemainedTime() {
        // Example: at mTime 50.5, leftTime is (int) 9.5 = 9, which is below 10, so the countdown
        // shows. At exactly 50.0 it is 10 and nothing shows.
        int leftTime = (int) (mMaxRecordTime - mTime);
        if (leftTime < mRemainedTime) {
            // isShcok limits the warning vibration to once per recording, and reSet clears it.
            if (!isShcok) {
                isShcok = true;
                vibrator.vibrate(300);
            }
            manager.recordingToFifty(leftTime);
        }
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public interface AudioFinishedListener {
        void onFinish(float seconds, String filePath);
    }

}
