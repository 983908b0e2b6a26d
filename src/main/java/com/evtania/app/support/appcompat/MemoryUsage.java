/*
 * Reports free device memory and free app heap as percentages.
 */
package com.evtania.app.support.appcompat;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 内存余量
 */
public class MemoryUsage {

    /**
     * @return 设备可用内存占总内存的百分比
     */
    public static double availableMemoryInPercentage(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        // Returns 0 when the total is not positive, avoiding division by zero. For example, 1 GB
        // available out of 4 GB gives 25.0.
        return info.totalMem <= 0 ? 0 : info.availMem * 100.0 / info.totalMem;
    }

    /**
     * @return 应用堆的剩余空间占最大堆的百分比
     */
    public static double availableHeapSizeInPercentage() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free. With 64 MB allocated, 16 MB free and a 256 MB
        // maximum, the result is (256 - 48) × 100 / 256 = 81.25.
        long used = runtime.totalMemory() - runtime.freeMemory();
        long max = runtime.maxMemory();
        return max <= 0 ? 0 : (max - used) * 100.0 / max;
    }
}
