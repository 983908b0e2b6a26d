// Stands in for the Baidu speech SDK sample's self-check (com.baidu.mini.AutoCheck, not served by a
// registry): checks what recognition needs on this device (microphone and network permissions, a
// network connection) and posts message 100 with itself in obj; obtainErrorMessage() lists the problems.
package com.baidu.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class AutoCheck {
    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final StringBuilder errors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(final Map<String, Object> params) {
        new Thread(() -> {
            synchronized (AutoCheck.this) {
                errors.setLength(0);
                check(Manifest.permission.RECORD_AUDIO);
                check(Manifest.permission.INTERNET);
                if (!enableOffline && !online()) {
                    errors.append("no network connection; online recognition needs one\n");
                }
            }
            handler.sendMessage(Message.obtain(handler, 100, AutoCheck.this));
        }, "asr-autocheck").start();
    }

    private void check(String permission) {
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            errors.append("permission not granted: ").append(permission).append('\n');
        }
    }

    @SuppressWarnings("deprecation")
    private boolean online() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public synchronized String obtainErrorMessage() {
        return errors.length() == 0 ? "no problem found" : errors.toString();
    }
}
