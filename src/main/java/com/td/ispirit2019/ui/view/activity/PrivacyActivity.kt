/*
 * Shows a privacy policy page in a BridgeWebView, with a back button that closes the screen. Which
 * of two pages on the vendor's site it loads depends on the current login address.
 */
package com.td.ispirit2019.ui.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R

class PrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        findViewById<AppCompatImageView>(R.id.safe_back).setOnClickListener {
            this.finish()
        }
        if (AppUtil.loginIp != "https://oa.vendor.example" && AppUtil.loginIp != "http://"
            && !AppUtil.loginIp.startsWith("https://oa.vendor.example")) {
            findViewById<BridgeWebView>(R.id.privacy_webview).loadUrl("https://www.vendor.example/company/privacy/")
        } else {
            findViewById<BridgeWebView>(R.id.privacy_webview).loadUrl("https://www.vendor.example/company/privacy/privacy.php")
        }
    }
}
