/*
 * Web view screen that lets a page's video play full screen. The video view the page hands over is
 * placed in a separate frame while the web view is hidden, and the screen is forced to landscape.
 * When the page leaves full screen, the frame is emptied, the web view comes back and portrait is
 * forced. Orientation changes that reach onConfigurationChanged switch the window's fullscreen
 * flags to match. The two fields hold the current video view and its callback between the show and
 * hide calls.
 */
package com.td.ispirit2019.ui.view.webview

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R

class WebviewShowVideoActivity : WebViewActivity() {

    /**
     * Non-null only while a full-screen video is shown; this is what stops a second video view
     * from being added.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    override fun getUrl(): String {
        return intent.getStringExtra("url") ?: ""
    }

    /**
     * Uses a layout that adds the fl_video frame beside the web view.
     */
    override fun getResourceId(): Int {
        return R.layout.android_webview_show_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<BridgeWebView>(R.id.webview_container).run {
            val params = layoutParams
            // The web view is stretched to the full screen height in pixels, whatever its layout
            // asked for.
            params.height = ScreenUtil.getScreenHeight(this@WebviewShowVideoActivity)
            layoutParams = params
        }
        initStartVideo(findViewById<BridgeWebView>(R.id.webview_container))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait shows the status bar again and landscape hides it; other orientation values
        // leave the flags unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.apply {
                    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.apply {
                    clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                    addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                }
            }
        }
    }

    private fun initStartVideo(webView: WebView) {
        // Setting this client replaces any chrome client installed on this web view before.
        webView.webChromeClient = object : WebChromeClient() {

            /**
             * 视频播放相关的方法
             */

            override fun onShowCustomView(
                view: View?,
                callback: CustomViewCallback?
            ) {
                // While a video is already shown, a new request is declined by telling its
                // callback it is hidden.
                if (mCustomView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                // A null view or callback here throws and stops the switch before anything is
                // moved.
                mCustomView = view!!;
                mCustomView?.visibility = View.VISIBLE
                mCustomViewCallback = callback!!
                findViewById<FrameLayout>(R.id.fl_video).addView(mCustomView)
                // The web view is hidden and the frame brought to the front, so only the video is
                // visible.
                webView.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_video).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_video).bringToFront()
                this@WebviewShowVideoActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                super.onShowCustomView(view, callback);
            }


            override fun onHideCustomView() {
                mCustomView?.visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_video)?.removeView(mCustomView)
                mCustomView = null
                webView.visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_video)?.visibility = View.GONE
                // Errors from the callback are swallowed, so the orientation still returns to
                // portrait.
                try {
                    mCustomViewCallback?.onCustomViewHidden()
                } catch (e: Exception) {

                }
                this@WebviewShowVideoActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                super.onHideCustomView()
            }
        }
    }
}
