/*
 * Reuses the inherited web view screen but makes its back arrow close the activity at once,
 * replacing any click listener set on that view before.
 */
package com.td.ispirit2019.ui.view.webview

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.td.ispirit_hw.R

class NotificationWebview : WebViewActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AppCompatImageView>(R.id.webview_back).setOnClickListener {
            this.finish()
        }
    }
}
