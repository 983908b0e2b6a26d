/*
 * Shows a fixed privacy notice page in a BridgeWebView, and its back button closes the screen.
 */
package com.td.ispirit2019.ui.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R

class SwindleActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        findViewById<AppCompatImageView>(R.id.safe_back).setOnClickListener { finish() }
        // The page address is fixed, so this screen shows the same page every time it opens.
        findViewById<BridgeWebView>(R.id.privacy_webview).loadUrl("https://vendor.example/company/privacy/notice.php")
    }
}
