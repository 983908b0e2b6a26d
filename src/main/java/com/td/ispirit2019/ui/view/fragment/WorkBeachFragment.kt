/*
 * Shows a workbench page chosen per server and per user in a bridged web view. The page path and
 * header title come from MMKV keys built from AppUtil.getUUIDStr(loginIp, login_username) plus a
 * suffix, so each server and user pair keeps its own entries. initView and reloadUrl both set
 * cookies and clear BaseApplication.sendNewNotify, then load loginIp + "/" + the stored path;
 * reloadUrl also refreshes the title and the voice icon. EventBus delivers session-sync and push
 * events on the main thread from initView until onDestroy unregisters.
 */
package com.td.ispirit2019.ui.view.fragment

import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider

import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.base.BaseFragment
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.event.PushEvent
import com.td.ispirit2019.ui.view.activity.MainActivity
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity
import com.td.ispirit2019.ui.view.webview.WorkBeachWebviewActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.jsbridge.BridgeFunction
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.WebViewModel

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkBeachFragment : BaseFragment(), BridgeFunction.WebViewCallBack {

    override fun setResourceId() = R.layout.fm_workbeach

    override fun enableZoom(state: Boolean) {
        if (state) {
            requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.setSupportZoom(true)
            requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.useWideViewPort = true
            requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.defaultZoom = WebSettings.ZoomDensity.FAR
            requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.builtInZoomControls = true
        } else {
            requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.setSupportZoom(false)
            requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.useWideViewPort = false
            requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.defaultZoom = WebSettings.ZoomDensity.FAR
            requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.builtInZoomControls = false
        }
    }

    var function: BridgeFunction? = null
    override fun initView() {
        // Prints the current time in milliseconds as loading starts.
        println("零信任测试:开始加载工作台网页${System.currentTimeMillis()}")
        EventBus.getDefault().register(this)

        function = BridgeFunction(requireContext(), this)
        val webViewModel = ViewModelProvider(this).get(WebViewModel::class.java)
        function?.registerFunctionToWebview(requireView().findViewById(R.id.webview_container), webViewModel)
        synCookies()
        // The flag is cleared each time the workbench is loaded here and in reloadUrl.
        BaseApplication.sendNewNotify = false
        // Key example: if getUUIDStr returns "abc", the path is read from "abcworkBenchUrl" and
        // the title from "abcworkBenchTitle".
        val uuidStr = AppUtil.getUUIDStr(AppUtil.loginIp, getMMKVString("login_username"))
        val keyUrl = uuidStr + "workBenchUrl"
        val keyTitle = uuidStr + "workBenchTitle"
        val workBenchUrl = getMMKVString(keyUrl)
        requireView().findViewById<AppCompatTextView>(R.id.work_header_title).text =
            getMMKVString(keyTitle)
        // Database storage and the default cache mode are set before the first load, so that load
        // already uses them.
        requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.databaseEnabled = true
        requireView().findViewById<BridgeWebView>(R.id.webview_container).settings.cacheMode = WebSettings.LOAD_DEFAULT
        // The stored path is joined after a "/". A stored "pda/x" therefore loads loginIp +
        // "/pda/x".
        requireView().findViewById<BridgeWebView>(R.id.webview_container).loadUrl(AppUtil.loginIp + "/" + workBenchUrl)

        requireView().findViewById<AppCompatImageView>(R.id.workbeach_setting).setOnClickListener {
            var intent = Intent(activity, WorkBeachWebviewActivity::class.java)
            // The result goes to the hosting activity, not this fragment, under
            // MainActivity.WORK_BENCH_RQUEST_CODE. Nothing starts if the fragment is not attached.
            activity?.startActivityForResult(intent, MainActivity.WORK_BENCH_RQUEST_CODE)
        }
        // This assignment replaces whatever WebViewClient the web view held before, and it happens
        // after loadUrl has been called.
        requireView().findViewById<BridgeWebView>(R.id.webview_container).webViewClient = WorkBeachWebViewClient(requireView().findViewById(R.id.webview_container))
    }

    override fun actionSheet(menus: ArrayList<String>) {

    }

    override fun closeWebview() {
    }

    override fun openUrl(url: String) {
        var intent = Intent(context, WebViewOpenOtherActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun hideRight() {
    }

    override fun setRight(text: String) {
    }

    override fun setTitle(title: String) {
    }

    /**
     * Reloads the workbench from the stored path and refreshes the header. Any exception,
     * including requireView throwing when there is no view, is printed instead of being passed up.
     */
    fun reloadUrl() {
        try {
            // findViewById returns null only if the layout has no webview_container.
            if (requireView().findViewById<BridgeWebView>(R.id.webview_container) != null) {
                BaseApplication.sendNewNotify = false

                val uuidStr = AppUtil.getUUIDStr(AppUtil.loginIp, getMMKVString("login_username"))
                val keyUrl = uuidStr + "workBenchUrl"
                val keyTitle = uuidStr + "workBenchTitle"
                val workBenchUrl = getMMKVString(keyUrl)
                synCookies()
                requireView().findViewById<BridgeWebView>(R.id.webview_container).loadUrl(AppUtil.loginIp + "/" + workBenchUrl)
                // After the new URL has been requested, a forced reload is also run inside the
                // page through JavaScript.
                requireView().findViewById<BridgeWebView>(R.id.webview_container).loadUrl("javascript:window.location.reload(true);")

                requireView().findViewById<AppCompatTextView>(R.id.work_header_title)
                    .text = getMMKVString(keyTitle)

                // The voice icon shows only when "ai_voice_helper" is true. INVISIBLE hides it but
                // keeps its space in the layout.
                if (getMMKVBool("ai_voice_helper", false)) {
                    requireView().findViewById<AppCompatImageView>(R.id.workbeach_voice)
                        .visibility = View.VISIBLE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.workbeach_voice).visibility =
                        View.INVISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Hands the language and session cookies to the web view
    private fun synCookies() {
        val baseURL = getMMKVString("baseurl")
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val sessionCookie = "PHPSESSID" + "=" + AppUtil.session
        val languageCookie = "LANG_COOKIE" + "=" + getMMKVString("currentLanguage")
        cookieManager.setCookie(baseURL, languageCookie)
        cookieManager.setCookie(baseURL, "$sessionCookie;")
        cookieManager.flush()
    }

    /**
     * EventBus matches on the posted object's class, so this handler runs only when the
     * MainEvent.Event value itself is posted, not a MainEvent. reload() requests the current page
     * again rather than the stored path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecvMainEvent(event: MainEvent.Event) {
        if (event == MainEvent.Event.SYNC_SESSION_SUCCESS) {
            synCookies()
            view?.findViewById<BridgeWebView>(R.id.webview_container)?.reload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBadger(pushEvent: PushEvent) {
        // Only nums equal to 11111 calls the page's workChange with action "new_remind". Any other
        // value is ignored.
        if(pushEvent.nums == 11111) {
            view?.findViewById<BridgeWebView>(R.id.webview_container)?.loadUrl("javascript:workChange({\"action\":\"new_remind\"});")
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops event delivery before the fragment finishes
        // tearing down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
