/*
 * Holds the library's Application Context in one static field for the whole process, set by
 * initApplicationContext and cleared by destroy. getAppMetaData reads application meta-data
 * through that context and yields null until a context has been set.
 */
package com.evtania.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 保存 SDK 使用的 Application Context
 */
public class ContextUtils {
    private static Context sApplicationContext;

    /**
     * A null argument is ignored, so any context set earlier stays in place.
     */
    public static void initApplicationContext(Context context) {
        if (context != null) {
            // Prefers the application context so that no Activity is held in the static field. It
            // falls back to the given context only when that call returns null.
            sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void destroy() {
        sApplicationContext = null;
    }

    /**
     * @return 应用 AndroidManifest.xml 中 application 的 meta-data 字符串值，没有时为 null
     */
    public static String getAppMetaData(String key) {
        Context context = sApplicationContext;
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                // String.valueOf turns non-string meta-data into text, so an integer value 3 comes
                // back as "3".
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Also reached when the package is not found or the application has no meta-data bundle.
        return null;
    }
}
