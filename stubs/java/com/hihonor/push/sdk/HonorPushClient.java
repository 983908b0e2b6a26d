package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.UUID;

/**
 * Stand-in for Honor Push's client (not served). There is no Honor server here: init makes the token on the
 * device, keeps it, and hands it to the app's HonorMessageService as the real one does.
 */
public class HonorPushClient {

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInitToken) {
        if (!autoInitToken) return;
        Context app = context.getApplicationContext();
        android.content.SharedPreferences sp = app.getSharedPreferences("honor_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        Intent intent = new Intent("com.hihonor.push.action.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                ((HonorMessageService) Class.forName(info.serviceInfo.name).newInstance()).deliverToken(app, token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
