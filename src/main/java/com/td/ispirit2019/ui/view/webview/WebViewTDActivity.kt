/*
 * Web view screen whose page address is the "url" extra, or empty if absent.
 */
package com.td.ispirit2019.ui.view.webview

class WebViewTDActivity:WebViewActivity() {

    override fun getUrl(): String {
        return intent.getStringExtra("url") ?: ""

    }

}
