package com.td.ispirit2019.ui.view.fragment

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun WebViewContainer(url: String, webTitle: MutableState<String>) {
    // The factory runs once, when the view enters composition, so the WebView is built and url is
    // loaded only at that point.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // JavaScript and DOM storage are switched on for pages that need scripts and
                // localStorage.
                settings.javaScriptEnabled = true
                // 启用以下优化配置
                settings.loadWithOverviewMode = true
                settings.domStorageEnabled = true
                loadUrl(url)

                webChromeClient = object : WebChromeClient() {
                    // A null title falls back to the default assistant title.
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                        // 收到页面标题时更新标题值，无标题时使用默认标题
                        webTitle.value = title ?: "星河智能助手"
                    }
                }
            }
        })


}
