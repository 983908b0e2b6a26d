/*
 * Shows a document preview page in a full-screen web view, reached from the workbench when a link
 * starts with "/module/wps_preview". The header height is chosen from the screen size. The web
 * view's caching and storage settings are set up next. The back and close buttons are wired, and
 * the title is cleared. Last, the page address is taken from the "readurl" extra and loaded.
 */
package com.td.ispirit2019.ui.view.webview

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.webkit.WebSettings
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R

class OnlineReadWpsWebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_read_wps_webview)
        //设置header
        val headerHeight =  if(resources.configuration.smallestScreenWidthDp >= 600){
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, resources.displayMetrics)
                .toInt()
        }else{
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics)
                .toInt()
        }
        val params =  findViewById<ConstraintLayout>(R.id.webview_header).layoutParams
        // The height is only applied when the header already has layout params, so a header
        // without them keeps its own size.
        if (params != null) {
            params.height = headerHeight
            findViewById<ConstraintLayout>(R.id.webview_header).layoutParams = params
        }
        //配置WebView
        findViewById<BridgeWebView>(R.id.web_online_read).apply {
                settings.run {
                    // Cached copies are used even when stale, and the network is used only when
                    // nothing is cached.
                    cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    domStorageEnabled = true
                    databaseEnabled = true
                    useWideViewPort = true
                }
        }

        findViewById<AppCompatImageView>(R.id.webview_back).setOnClickListener {
            finish()
        }

        // Close does the same as back, so neither button steps back through the page history.
        findViewById<AppCompatImageView>(R.id.webview_close).setOnClickListener {
            finish()
        }

       findViewById<AppCompatTextView>(R.id.webview_title).text = ""
        // A missing extra becomes an empty string, which skips loading and leaves a blank page.
        val url = intent.getStringExtra("readurl") ?: ""
        println(url)

        if (!TextUtils.isEmpty(url)) {
            findViewById<BridgeWebView>(R.id.web_online_read).loadUrl(url)
        }
    }

}
