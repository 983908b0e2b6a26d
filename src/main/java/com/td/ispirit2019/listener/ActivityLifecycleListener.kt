package com.td.ispirit2019.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.td.core.TDApplication

/**
 * Counts the started activities to tell whether the app is in the background:
 * TDApplication.appIsBack is true while none is started.
 */
class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        TDApplication.appIsBack = false
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        if (startedCount == 0) {
            TDApplication.appIsBack = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
