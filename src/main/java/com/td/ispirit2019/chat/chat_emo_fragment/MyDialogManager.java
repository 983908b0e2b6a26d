/*
 * Drives a voice-recording prompt dialog: showRecordingDialog builds and shows it and keeps its
 * icon, level image and label, then the other methods restyle those views for the recording,
 * cancel, too-short and volume states until dismissDialog closes it. Every state method first
 * checks that the dialog exists and is showing, so calls made before it is shown or after it is
 * dismissed do nothing.
 */
package com.td.ispirit2019.chat.chat_emo_fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.td.core.TDApplication;
import com.td.ispirit2019.chat.event.MessageEvent;
import com.td.ispirit_hw.R;

import org.greenrobot.eventbus.EventBus;

public class MyDialogManager {
    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLable;

    /**
     * Builds a fresh dialog on each call and replaces any earlier reference. It posts
     * STOP_PLAY_VOICE on the default EventBus so voice playback can stop while recording. Any
     * exception is printed and not rethrown.
     */
    public void showRecordingDialog(Context context) {
        try {
            mDialog = new Dialog(context, R.style.Theme_AudioDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_layout, null);
            mDialog.setContentView(view);
            mIcon = (ImageView) mDialog.findViewById(R.id.id_recorder_dialog_icon);
            mVoice = (ImageView) mDialog.findViewById(R.id.id_recorder_dialog_vo);
            mLable = (TextView) mDialog.findViewById(R.id.id_recorder_dialog_lable);
            mDialog.show();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.STOP_PLAY_VOICE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the label to the voice_say format with one added to second, so second 9 shows 10.
     */
    public void recordingToFifty(int second) {
        if (mDialog != null && mDialog.isShowing()) {
            mLable.setText(
                    String.format(TDApplication.TD_CONTEXT.getString(R.string.voice_say), second + 1));
        }
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            // The Handler binds to the calling thread's Looper, so this must run on a thread that
            // has one, normally the UI thread.
            Handler handler = new Handler();
            handler.postAtTime(
                    () -> {
                        mIcon.setVisibility(View.VISIBLE);
                        mVoice.setVisibility(View.VISIBLE);
                        mLable.setVisibility(View.VISIBLE);
                        mIcon.setImageResource(R.mipmap.voice_icon);
                        mLable.setTextColor(Color.parseColor("#ffffff"));
                        mLable.setText(R.string.want_to_cancel);
                    },
                    1500);
        }
    }

    /**
     * Switches to the cancel state: cancel icon, red label text, and the level image hidden.
     */
    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.mipmap.voice_cancel);
            mLable.setTextColor(Color.parseColor("#fc3f3f"));
            mLable.setText(R.string.release_to_cancel);
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.mipmap.voice_to_short);
            mLable.setText(R.string.tip_record_short);
        }
    }

    public void dismissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                // Clearing the reference turns the state methods into no-ops until
                // showRecordingDialog runs again.
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 更新音量 */
    public void updateVoiceLevel(Context mContext, int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // Looks up a mipmap drawable named "v" plus the level, so level 3 loads v3.
            int resId = mContext.getResources().getIdentifier("v" + level, "mipmap", mContext.getPackageName());
            mVoice.setImageResource(resId);
        }
    }
}
