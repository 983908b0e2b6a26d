package com.td.ispirit2019.chat.chat_emo_fragment

import android.os.SystemClock

/**
 * Guards the input-bar buttons against double taps: a second click on the same view within
 * 500 ms is reported as fast.
 */
object ButtonUtils {
    private const val DIFF = 500L
    private var lastClickTime = 0L
    private var lastViewId = -1

    fun isFastDoubleClick(viewId: Int): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastViewId == viewId && now - lastClickTime < DIFF
        lastClickTime = now
        lastViewId = viewId
        return fast
    }
}
