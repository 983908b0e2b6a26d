package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Honor Push's message service (com.hihonor.mcs:push, not served). The app subclasses it and
 * declares it for the action com.hihonor.push.action.MESSAGING_EVENT; HonorPushClient hands it the token.
 */
public class HonorMessageService extends Service {

    public void onNewToken(String pushToken) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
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
