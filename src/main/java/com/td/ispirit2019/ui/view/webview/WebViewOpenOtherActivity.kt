/*
 * Web view screen that loads the page given in the "url" extra. Back, from the arrow or the system
 * key, steps back through the page while it has history, and closes the screen otherwise. Its page
 * can call openThirdApp to hand a link to another app through a custom URI scheme.
 */
package com.td.ispirit2019.ui.view.webview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSON
import java.net.URLEncoder

class WebViewOpenOtherActivity : WebViewActivity() {
    /**
     * A missing extra yields an empty string.
     */
    override fun getUrl(): String {
        val url = intent.getStringExtra("url") ?: ""
        println(url)
        return intent.getStringExtra("url") ?: ""

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webviewBack.setOnClickListener {
            // With page history left, the back step goes through the bridge rather than straight
            // to the web view.
            if (webviewContainer.canGoBack()) {
                bridgeFunction?.leftClick()
            } else {
                finish()
            }
        }
    }

    /**
     * 打开第三方app
     */
    @JavascriptInterface
    fun openThirdApp(jsData: String) {
        //{"url":"...","scheme":"...","name":"..."}
        try {

            val jsonInfo = JSON.parseObject(jsData)
            val weburl = jsonInfo.getString("url")
            // If the JSON has no scheme, "thirdApp" is used.
            val scheme = jsonInfo.getString("scheme") ?: "thirdApp"
            // Encoding lets the link sit as one query value, so "a b&c" becomes "a+b%26c".
            val url = URLEncoder.encode(weburl, "UTF-8")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("$scheme://?url=$url")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When no installed app handles the URI, nothing is started and the call silently does
            // nothing.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            // Malformed JSON, or a missing url that makes the encoder throw, ends here without
            // telling the page.
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        if (webviewContainer.canGoBack()) {
            bridgeFunction?.leftClick()
        } else {
            this.finish()
        }
    }
}
