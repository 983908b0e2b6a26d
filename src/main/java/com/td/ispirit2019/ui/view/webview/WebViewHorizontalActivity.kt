/*
 * Same page host as WebViewActivity, fixed to landscape, with the sensor choosing which side is
 * up.
 */
package com.td.ispirit2019.ui.view.webview

import android.content.pm.ActivityInfo
import android.os.Bundle

/**
 * 横屏打开的 OA 网页（报表类应用），其余与 WebViewActivity 相同。
 */
class WebViewHorizontalActivity : WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window starts in landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        super.onCreate(savedInstanceState)
    }
}
