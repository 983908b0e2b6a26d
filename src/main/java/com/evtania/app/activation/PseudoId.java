/*
 * Derives a per-app device id as the MD5 string of ANDROID_ID, a slash and the package name. A
 * null ANDROID_ID counts as empty.
 */
package com.evtania.app.activation;

import android.content.Context;
import android.provider.Settings;

import com.evtania.app.utils.MD5Utils;

/**
 * 设备上应用的伪标识：由 ANDROID_ID 和应用包名计算，同一设备上的同一应用保持不变
 */
public class PseudoId {

    public static String createApplicationId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Utils.encodeToString((androidId == null ? "" : androidId) + "/" + context.getPackageName());
    }
}
