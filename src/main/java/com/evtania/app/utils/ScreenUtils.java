/*
 * Reads display size and orientation, converts dp to pixels, and pins or releases the activity
 * orientation. lockRotation and unlockRotation are meant to be used as a pair.
 */
package com.evtania.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Surface;

/**
 * 屏幕尺寸、方向与像素换算
 */
public class ScreenUtils {

    /**
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        // System resources give the full display width, independent of any app-level configuration
        // override.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * @return 最短边不小于 600dp 的设备视为平板
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * @return dp 值对应的像素数；不是正数的值（例如 WRAP_CONTENT、MATCH_PARENT）原样返回
     */
    public static int toPixels(Resources resources, int dp) {
        // Layout constants pass through unchanged: WRAP_CONTENT (-2) and MATCH_PARENT (-1) are
        // returned as is, and 0 stays 0.
        if (dp <= 0) {
            return dp;
        }
        // Example: 16dp at density 2.0 gives 32 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * 把界面方向固定为当前方向
     */
    public static void lockRotation(Activity activity) {
        // The rotation tells normal from reversed, while the configuration tells portrait from
        // landscape. Portrait at ROTATION_180 maps to reverse portrait, landscape at ROTATION_270
        // maps to reverse landscape, and every other case maps to the normal orientation.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean portrait = isPortrait(activity);
        int orientation;
        if (portrait) {
            orientation = rotation == Surface.ROTATION_180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            orientation = rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        activity.setRequestedOrientation(orientation);
    }

    public static void unlockRotation(Activity activity) {
        // UNSPECIFIED hands the orientation choice back to the system.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
