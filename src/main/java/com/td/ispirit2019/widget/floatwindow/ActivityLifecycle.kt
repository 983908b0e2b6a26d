/*
 * Shows the float window again on each resumed activity except CallAudioScreen, but only when the
 * window is already showing, so the window follows the user from screen to screen. Every other
 * lifecycle callback does nothing.
 */
package com.td.ispirit2019.widget.floatwindow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.td.ispirit_hw.compose.chat.CallAudioScreen

/**
 * 悬浮窗挂在当前 Activity 的内容区上：别的页面回到前台时把正在显示的悬浮窗移过去；
 * 通话页自己展示通话，不挂悬浮窗。
 */
class ActivityLifecycle(private val floatWindow: FloatWindowImpl) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        // This callback never starts showing the window; isShowing must already be true.
        if (floatWindow.isShowing() && activity !is CallAudioScreen) {
            floatWindow.show(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
