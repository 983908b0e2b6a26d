/*
 * Android package-manager lookups that give a fallback instead of throwing when a package is not
 * installed.
 */
package com.evtania.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PackageUtils {

    private PackageUtils() {}

    /**
     * Reads the other package's resources through the application context and decodes resID from
     * them; returns null when the package is not found or decoding yields nothing.
     */
    public static Bitmap decodeImageResource(String packageName, int resID) {
        Bitmap b = null;

        Context ctx = ContextUtils.getApplicationContext();

        PackageManager pm = ctx.getPackageManager();
        Resources res = null;

        try {
            res = pm.getResourcesForApplication(packageName);
            b = BitmapFactory.decodeResource(res, resID);

        } catch (PackageManager.NameNotFoundException e) {
            // package not installed: no bitmap
        }

        return b;
    }

    /**
     * 获取包版本
     *
     * @param context
     * @param packageName
     * @return 如果获取失败返回-1
     */
    public static int getPackageVersion(Context context, String packageName) {

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = -1;

        try {
            // Flags 0 asks only for basic info; versionCode stays -1 when the package is missing.
            packageInfo = packageManager.getPackageInfo(packageName, 0);

            if ( null != packageInfo ) {
                versionCode = packageInfo.versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Ignoring this exception is Ok.
        }

        return versionCode;
    }
}
