package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Huawei HMS Push's message service (com.huawei.hms:push, not served). The app subclasses it and
 * declares it for the action com.huawei.push.action.MESSAGING_EVENT; HmsInstanceId hands it the token, and
 * HMS Core starts it with each pushed message (its data in the extra message_body), which goes to onMessageReceived.
 */
public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    void deliverToken(Context context, String token) {
        attachBaseContext(context);
        onNewToken(token);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("message_body")) {
            onMessageReceived(new RemoteMessage(intent.getStringExtra("message_body")));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
