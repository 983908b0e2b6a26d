package com.huawei.hms.aaid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.huawei.hms.push.HmsMessageService;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Stand-in for Huawei HMS's token API (com.huawei.hms:push, not served). There is no HMS server here: the
 * token is made on the device, kept, and handed to the app's HmsMessageService as the real one does.
 */
public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        android.content.SharedPreferences sp = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                HmsMessageService service = (HmsMessageService) Class.forName(info.serviceInfo.name).newInstance();
                Method deliver = HmsMessageService.class.getDeclaredMethod("deliverToken", Context.class, String.class);
                deliver.setAccessible(true);
                deliver.invoke(service, context, token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }
}
