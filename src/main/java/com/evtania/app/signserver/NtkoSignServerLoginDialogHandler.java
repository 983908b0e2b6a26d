/*
 * Main-thread Handler that turns a login dialog's Message into calls on
 * NtkoSignServerAuthCallback, passing along the activity it was built with.
 */
package com.evtania.app.signserver;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtania.app.support.appcompat.Credentials;

/**
 * 接收签章服务器登录对话框的结果：what 为 LOGIN_SUBMIT 时 obj 是输入的 Credentials，
 * 交给 doLoginSignServer；否则视为取消
 */
public class NtkoSignServerLoginDialogHandler extends Handler {

    public static final int LOGIN_CANCELED = 0;
    public static final int LOGIN_SUBMIT = 1;

    private final Activity mActivity;
    private final NtkoSignServerAuthCallback mCallback;

    public NtkoSignServerLoginDialogHandler(Activity activity, NtkoSignServerAuthCallback callback) {
        // Bound to the main looper, so the callback runs on the UI thread whichever thread sent
        // the message.
        super(Looper.getMainLooper());
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback, every message is dropped.
        if (mCallback == null) {
            return;
        }
        // A LOGIN_SUBMIT whose obj is not Credentials, such as null, falls into the cancel branch.
        // So does any other what value.
        if (msg.what == LOGIN_SUBMIT && msg.obj instanceof Credentials) {
            mCallback.doLoginSignServer(mActivity, (Credentials) msg.obj);
        } else {
            mCallback.onLoginSignServerCanceled();
        }
    }
}
