package com.td.ispirit2019.ui.view.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider

import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseFragment
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.ui.view.webview.OnlineReadWpsWebviewActivity
import com.td.ispirit2019.ui.view.webview.WebViewActivity
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.jsbridge.BridgeFunction
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.WebViewModel

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodoFragment : BaseFragment(), BridgeFunction.WebViewCallBack {

    var function: BridgeFunction? = null

    override fun setResourceId() = R.layout.fm_todo

    /**
     * Zoom support, wide viewport and built-in controls switch on or off together. Default zoom is
     * FAR in both branches. Each setter looks the view up again through requireView, which throws
     * if the fragment has no view at that moment.
     */
    override fun enableZoom(state: Boolean) {
        if (state) {
            requireView().findViewById<BridgeWebView>(R.id.webview).settings.setSupportZoom(true)
            requireView().findViewById<BridgeWebView>(R.id.webview).settings.useWideViewPort = true
            requireView().findViewById<BridgeWebView>(R.id.webview).settings.defaultZoom = WebSettings.ZoomDensity.FAR
            requireView().findViewById<BridgeWebView>(R.id.webview).settings.builtInZoomControls = true
        } else {
            requireView().findViewById<BridgeWebView>(R.id.webview).settings.setSupportZoom(false)
            requireView().findViewById<BridgeWebView>(R.id.webview).settings.useWideViewPort = false
            requireView().findViewById<BridgeWebView>(R.id.webview).settings.defaultZoom = WebSettings.ZoomDensity.FAR
            requireView().findViewById<BridgeWebView>(R.id.webview).settings.builtInZoomControls = false
        }
    }

    override fun initView() {
        requireView().findViewById<AppCompatTextView>(R.id.todo_header_title).text =
            getMMKVString("app_title")
        // Registration lasts until onDestroy, which can come after the view is gone, so the event
        // handler below reaches the web view through the nullable view.
        EventBus.getDefault().register(this)
        // Passing this fragment as the WebViewCallBack routes the page's bridge requests back to
        // openUrl, enableZoom and the empty callbacks below.
        function = BridgeFunction(requireContext(), this)
        val webViewModel = ViewModelProvider(this).get(WebViewModel::class.java)
        function?.registerFunctionToWebview(requireView().findViewById<BridgeWebView>(R.id.webview), webViewModel)

        // Cookies are set before loadUrl so the first request already carries the session and
        // language.
        synCookies()

        requireView().findViewById<BridgeWebView>(R.id.webview).loadUrl(AppUtil.loginIp + "/pda/todo/")
        requireView().findViewById<AppCompatImageView>(R.id.todo_setting).setOnClickListener {
            val intent = Intent(this@TodoFragment.context, WebViewActivity::class.java)
            // Only a path is passed, with no host in front of it.
            intent.putExtra("url", "/pda/todo/setting.php#setting")
            startActivity(intent)
        }
        val secrecyText = getMMKVString("secrecy_text")
        // TextUtils.isEmpty is true for both null and "", so the banner stays hidden when no text
        // is stored.
        if (TextUtils.isEmpty(secrecyText)) {
            requireView().findViewById<AppCompatTextView>(R.id.secrecy_text).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.secrecy_text).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.secrecy_text).text = secrecyText
        }
    }

    // Hands the language and session cookies to the web view
    private fun synCookies() {
        val baseURL = getMMKVString("baseurl")
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The session id is read from MMKV here, while WorkBeachFragment takes it from
        // AppUtil.session.
        val sessionCookie = "PHPSESSID" + "=" + getMMKVString("PHPSESSID")
        val languageCookie = "LANG_COOKIE" + "=" + getMMKVString("currentLanguage")
        cookieManager.setCookie(baseURL, languageCookie)
        cookieManager.setCookie(baseURL, "$sessionCookie;")
        // flush writes the cookies to persistent storage instead of waiting for the CookieManager
        // to sync on its own.
        cookieManager.flush()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecvMainEvent(event: MainEvent) {
        // Only SYNC_SESSION_SUCCESS has an effect. If the view is already gone, the cookies are
        // still set but nothing is loaded.
        if (event.event == MainEvent.Event.SYNC_SESSION_SUCCESS) {
            synCookies()
            view?.findViewById<BridgeWebView>(R.id.webview)?.loadUrl(AppUtil.loginIp + "/pda/todo/")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The page is reloaded only when the fragment becomes visible, not when it is hidden.
        if (hidden.not()) {
            requireView().findViewById<BridgeWebView>(R.id.webview).loadUrl(AppUtil.loginIp + "/pda/todo/")
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<BridgeWebView>(R.id.webview).loadUrl(AppUtil.loginIp + "/pda/todo/")
    }

    override fun actionSheet(menus: ArrayList<String>) {
    }

    override fun closeWebview() {
    }

    override fun openUrl(url: String) {
        // A path starting with "/module/wps_preview" opens in OnlineReadWpsWebviewActivity with
        // loginIp in front and the current session id added. Every other URL goes unchanged to
        // WebViewOpenOtherActivity.
        if (url.startsWith("/module/wps_preview")) {
            val intent = Intent(context, OnlineReadWpsWebviewActivity::class.java)
            intent.putExtra("readurl", AppUtil.loginIp + url + "&&PHPSESSID=" + AppUtil.session)
            startActivity(intent)
        } else {
            val intent = Intent(context, WebViewOpenOtherActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    override fun hideRight() {
    }

    override fun setRight(text: String) {
    }

    override fun setTitle(title: String) {
    }

}
