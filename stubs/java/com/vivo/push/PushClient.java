package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

/**
 * Stand-in for vivo Push's client (not served). There is no vivo server here: turnOnPush makes the
 * registration id on the device, keeps it, and hands it to the app's OpenClientPushMessageReceiver
 * (declared for com.vivo.pushclient.action.RECEIVE) as the real one does.
 */
public class PushClient {

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void turnOnPush() {
        SharedPreferences sp = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
        String regId = sp.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("regId", regId).apply();
        }
        Intent intent = new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                ((OpenClientPushMessageReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceiveRegId(context, regId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
