/*
 * Hosts the workbench web page, where the user picks a workbench to save for the current server
 * and user. Creation wires the bridge functions and the "selectedWorkbench" handler, then copies
 * language and session cookies into the cookie store before loading the page. When the session is
 * synced again the cookies are rewritten and the page reloaded. Picking a workbench stores its id,
 * URL and title under a per-user key prefix and returns RESULT_OK; closing returns a cancel code.
 * Links opened from the page go to a document preview screen or a general web view screen.
 */
package com.td.ispirit2019.ui.view.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.ui.view.activity.MainActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.jsbridge.BridgeFunction
import com.td.ispirit2019.widget.jsbridge.BridgeHandler
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.WebViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class WorkBeachWebviewActivity: BaseWaterMarkActivity(), BridgeFunction.WebViewCallBack {


    /**
     * Assigned in onCreate before the event subscription and any load, so later callbacks can use
     * it.
     */
    private lateinit var webview: BridgeWebView
    private var bridgeFunction: BridgeFunction? = null
    override fun onStart() {
        try {
            super.onStart()
            // The watermark is only shown when the stored "mobile_modules" value is "1"; errors
            // here are logged, not rethrown.
            if (getMMKVString("mobile_modules") == "1"){
                showWaterMark()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_workbeach)
        webview = findViewById(R.id.webview)
        //注入common tool
        bridgeFunction = BridgeFunction(this, this)
        val webModel =  ViewModelProvider(this).get(WebViewModel::class.java)
        // Common bridge functions are registered with a view model scoped to this activity.
        bridgeFunction?.registerFunctionToWebview(webview,webModel)

        // Registering subscribes this activity to MainEvent until onDestroy unregisters it.
        EventBus.getDefault().register(this)
        webview.run {
            addJavascriptInterface(this@WorkBeachWebviewActivity,"Android")
            // The handler is registered before the page loads, so the page can call it once
            // loaded.
            registerHandler("selectedWorkbench",selectedWorkbench)
        }
        // Cookies are set before loadUrl so the first request already carries the language and
        // session.
        synCookies()
        webview.loadUrl(AppUtil.loginIp + "/pda/workbench/")
    }

    private fun synCookies() {
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Both cookies are scoped to the login server address; flush persists them to storage.
            setCookie(AppUtil.loginIp, "LANG_COOKIE=${this@WorkBeachWebviewActivity.getMMKVString("currentLanguage")}")
            setCookie(AppUtil.loginIp, "PHPSESSID=${AppUtil.session};")
            flush()
        }
    }
    /**
     * 会话同步成功后重新加载工作台
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecvMainEvent(event: MainEvent.Event) {
        // Any other event type is ignored.
        if (event == MainEvent.Event.SYNC_SESSION_SUCCESS) {
            synCookies()
            webview.loadUrl(AppUtil.loginIp + "/pda/workbench/")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 保存选中的工作台
     */

    private val selectedWorkbench = BridgeHandler { data, _ ->
        try {
            val jsonObject = JSON.parseObject(data)
            // Keys are the per-user prefix plus a field name; prefix "abc" gives "abcworkBenchId",
            // so each user and server keeps its own choice.
            val uuid = AppUtil.getUUIDStr(AppUtil.loginIp, getMMKVString("login_username"))
            this.putMMKVString(uuid+"workBenchId",jsonObject.getString("workBenchId"))
            this.putMMKVString(uuid+"workBenchUrl",jsonObject.getString("workBenchUrl"))
            this.putMMKVString(uuid+"workBenchTitle",jsonObject.getString("workBenchTitle"))
            setResult(Activity.RESULT_OK)
            // RESULT_OK tells the caller a new workbench was saved; bad JSON skips the saving and
            // closing and is only logged.
            this.finish()
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Title, right button and action sheet requests from the page have no effect on this screen.
     */
    override fun setTitle(title: String) {

    }

    override fun setRight(text: String) {

    }

    override fun hideRight() {
        //不隐藏
    }

    override fun closeWebview() {
        // Closing from the page returns the cancel code rather than RESULT_OK, so the caller can
        // tell nothing was saved.
        this.setResult(MainActivity.WORK_BENCH_RESPONSE_CANCEL)
        this.finish()
    }

    override fun actionSheet(menus: ArrayList<String>) {

    }

    override fun enableZoom(state: Boolean) {
        // Both branches keep the FAR default zoom; only zoom support, wide viewport and zoom
        // controls change.
        if(state){

            webview.settings.setSupportZoom(true)
            webview.settings.useWideViewPort = true
            webview.settings.defaultZoom = WebSettings.ZoomDensity.FAR
            webview.settings.setBuiltInZoomControls(true)

        }else{

            webview.settings.setSupportZoom(false)
            webview.settings.useWideViewPort = false
            webview.settings.defaultZoom = WebSettings.ZoomDensity.FAR
            webview.settings.setBuiltInZoomControls(false)
        }
    }

    override fun openUrl(url: String) {

        // For "/module/wps_preview?id=1" the preview gets loginIp +
        // "/module/wps_preview?id=1&&PHPSESSID=" + session; any other URL goes as is to the
        // general web view screen.
        if (url.startsWith("/module/wps_preview")){

            val intent = Intent(this, OnlineReadWpsWebviewActivity::class.java)
            intent.putExtra("readurl", "${AppUtil.loginIp}$url${"&&PHPSESSID="}${AppUtil.session}")
            startActivity(intent)

        }else{
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }
}
