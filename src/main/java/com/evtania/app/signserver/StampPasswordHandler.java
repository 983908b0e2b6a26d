/*
 * Main-looper Handler that forwards the stamp-password dialog's result to its Callback on the UI
 * thread.
 */
package com.evtania.app.signserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 接收印章密码对话框的结果：what 为 PASSWORD_SET 时 obj 是输入的密码，否则视为取消
 */
public class StampPasswordHandler extends Handler {

    public static final int PASSWORD_CANCELED = 0;
    public static final int PASSWORD_SET = 1;

    public interface Callback {

        void onStampPasswordSet(String password);

        void onStampPasswordCanceled();
    }

    private final Callback mCallback;

    public StampPasswordHandler(Callback callback) {
        super(Looper.getMainLooper());
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback, every message is dropped.
        if (mCallback == null) {
            return;
        }
        // Any PASSWORD_SET message counts as set. A non-String obj is passed on as a null password
        // rather than treated as a cancel. Every other what value is a cancel.
        if (msg.what == PASSWORD_SET) {
            mCallback.onStampPasswordSet(msg.obj instanceof String ? (String) msg.obj : null);
        } else {
            mCallback.onStampPasswordCanceled();
        }
    }
}
