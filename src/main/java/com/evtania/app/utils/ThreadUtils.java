/*
 * Checks that a call is running on the Android main thread.
 */
package com.evtania.app.utils;

import android.os.Looper;

/**
 * 线程检查
 */
public class ThreadUtils {

    /**
     * @throws IllegalStateException 不在主线程调用时
     */
    public static void assertOnUiThread() {
        // Compares the calling thread's Looper with the main Looper; a thread without a Looper
        // fails too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("必须在主线程调用");
        }
    }
}
