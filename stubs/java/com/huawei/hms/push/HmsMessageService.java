package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Huawei HMS Push's message service (com.huawei.hms:push, not served). The app subclasses it and
 * declares it for the action com.huawei.push.action.MESSAGING_EVENT; HmsInstanceId hands it the token.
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
    public IBinder onBind(Intent intent) {
        return null;
    }
}
