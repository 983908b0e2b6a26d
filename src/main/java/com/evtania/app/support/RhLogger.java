/*
 * Forwards log messages to android.util.Log under one fixed tag. Errors, warnings and info always
 * print, while debug, verbose, internal, networking and WPS-license messages print only when their
 * public static flag is set. The long-named methods just delegate to their short counterparts.
 */
package com.evtania.app.support;

import android.util.Log;

/**
 * 打印日志, 调试类日志受开关控制.
 */
public final class RhLogger {

    private static String TAG = "ExampleDocs";

    /**
     * Off by default; gates d, debug and v.
     */
    public static boolean debug;

    /**
     * Gates intd, which logs at info level rather than debug.
     */
    public static boolean printInternalMessage;

    public static void intd(String message) {
        if (printInternalMessage) {
            Log.i(TAG, message);
        }
    }

    public static void d(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void debug(String message) {
        d(message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message) {
        e(message);
    }

    public static void e(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void error(String message, Throwable e) {
        e(message, e);
    }

    public static void e(Throwable throwable) {
        // Logs the throwable with an empty message string.
        Log.e(TAG, "", throwable);
    }

    public static void error(Throwable throwable) {
        e(throwable);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        i(message);
    }

    public static void v(String message) {
        if (debug) {
            Log.v(TAG, message);
        }
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message) {
        w(message);
    }

    /**
     * Gates netlog, which logs at debug level independently of the debug flag.
     */
    public static boolean debugNetworking;

    public static void netlog(String networkingMsg) {
        if (debugNetworking) {
            Log.d(TAG, networkingMsg);
        }
    }

    /**
     * Gates printWPSLicenseInfo, which logs at verbose level.
     */
    public static boolean debugWPSLicenseInfo;

    public static void printWPSLicenseInfo(String message) {
        if (debugWPSLicenseInfo) {
            Log.v(TAG, message);
        }
    }
}
