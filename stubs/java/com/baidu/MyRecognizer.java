// Stands in for the Baidu speech SDK sample's recognizer (com.baidu.MyRecognizer; the SDK is not served by
// a registry and recognizes speech on Baidu's servers). No recognition engine is available here: a session ends
// after the end-of-speech timeout ("vad.endpoint-timeout", default 1500 ms) or at stop(), with the words the host
// said to the phone (system property host.speech, taken once) as its final result, else "not recognized".
// cancel() ends a session silently.
package com.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.listener.MessageStatusRecogListener;

import java.util.Map;

public class MyRecognizer {
    private final MessageStatusRecogListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private boolean released;
    private final Runnable timeout = this::finish;

    public MyRecognizer(Context context, MessageStatusRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        if (released) {
            throw new IllegalStateException("recognizer released");
        }
        running = true;
        long endpoint = 1500;
        Object value = params == null ? null : params.get("vad.endpoint-timeout");
        if (value instanceof Number) {
            endpoint = ((Number) value).longValue();
        }
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, endpoint);
    }

    public void stop() {
        finish();
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(timeout);
    }

    public void release() {
        cancel();
        released = true;
    }

    private void finish() {
        handler.removeCallbacks(timeout);
        if (!running) {
            return;
        }
        running = false;
        String heard = System.clearProperty("host.speech");
        if (heard != null && !heard.isEmpty()) {
            listener.onAsrFinalResult(heard);
        } else {
            listener.onAsrNoResult("speech recognition service unavailable");
        }
    }
}
