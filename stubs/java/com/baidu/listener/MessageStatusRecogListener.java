// Stands in for the Baidu speech SDK sample's listener (com.baidu.listener, not served by a registry):
// turns recognizer events into messages for the given handler. what = 6 ends a session: arg2 = 1 with
// the recognized text in obj, arg2 = -1 when nothing was recognized.
package com.baidu.listener;

import android.os.Handler;
import android.os.Message;

public class MessageStatusRecogListener {
    public static final int STATUS_FINISHED = 6;

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    public void onAsrFinalResult(String text) {
        send(1, text);
    }

    public void onAsrNoResult(String reason) {
        send(-1, reason);
    }

    private void send(int arg2, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain(handler, STATUS_FINISHED);
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
