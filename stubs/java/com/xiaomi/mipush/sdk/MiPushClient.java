package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for Xiaomi Push's client (com.xiaomi.mipush.sdk, not served). There is no Xiaomi server here:
 * registerPush makes the registration id on the device, keeps it, and hands the register result to the app's
 * PushMessageReceiver (declared for com.xiaomi.mipush.RECEIVE_MESSAGE) as the real one does.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = sp.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("regId", regId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L);
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                PushMessageReceiver receiver = (PushMessageReceiver) Class.forName(info.activityInfo.name).newInstance();
                receiver.onReceiveRegisterResult(app, message);
                receiver.onCommandResult(app, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getRegId(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
    }
}
