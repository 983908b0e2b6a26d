/*
 * Hosts one web page in a BridgeWebView and connects its JS bridge to the native header, menus and
 * result screens. onCreate finds the views, configures WebView settings and creates BridgeFunction
 * with this activity as its WebView and hand-write callback. It then registers the bridge, sets
 * language and session cookies for the login host and finally loads the URL. Back and close taps
 * are offered to the bridge first and handled natively only when it does not return true. Activity
 * results for hand writing and forwarding are answered here; every other request code goes to
 * bridgeFunction.onActivity. Subclasses change the page and layout through getUrl and
 * getResourceId.
 */
package com.td.ispirit2019.ui.view.webview

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.td.core.ext.getMMKVString
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.ui.view.activity.HandWriteActivity
import com.td.ispirit2019.ui.view.activity.SignatureActivity
import com.td.ispirit2019.ui.view.activity.WriteSignatureActivity
import com.td.ispirit2019.ui.view.webview.actionsheet.ActionSheetAdapter
import com.td.ispirit2019.ui.view.webview.actionsheet.RightMenuDecoration
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.jsbridge.BridgeFunction
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.WebViewModel
import pub.devrel.easypermissions.EasyPermissions

/**
 * 通用 OA 网页容器：打开 intent 里 "url" 指向的页面（相对路径补上登录地址），
 * 注册 JS 桥（BridgeFunction）并承接它的标题、按钮、菜单、关闭和手写回调。
 */
open class WebViewActivity : BaseWaterMarkActivity(), BridgeFunction.WebViewCallBack,
    BridgeFunction.HandWriteCallback {

    companion object {
        /**
         * Request codes that onActivityResult recognises itself; any other code is forwarded to
         * the bridge.
         */
        private const val HAND_WRITE_REQUEST = 1101
        private const val FORWARD_REQUEST = 1012
    }

    /**
     * Assigned only when the layout has a back view, so code using it must check isInitialized
     * first.
     */
    lateinit var webviewBack: AppCompatImageView
    lateinit var webviewContainer: BridgeWebView
    /**
     * Created in onCreate; callers go through ?. because it is nullable.
     */
    var bridgeFunction: BridgeFunction? = null

    /**
     * Optional views that stay null when a layout from getResourceId lacks them, so every use goes
     * through ?.
     */
    private var webviewTitle: TextView? = null
    private var webviewClose: View? = null
    private var webviewRightMenu: TextView? = null
    private var webviewLoading: View? = null

    /**
     * 要打开的地址：http 开头的原样使用，否则视为登录地址下的相对路径。
     */
    open fun getUrl(): String {
        val url = intent.getStringExtra("url") ?: ""
        // Both http and https pass unchanged. A relative path such as "/general/a.php" is appended
        // to the login address.
        return if (url.startsWith("http")) url else AppUtil.getLoginIp() + url
    }

    open fun getResourceId(): Int {
        return R.layout.activity_web_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the lookups below. The layout must contain webview_container, which is
        // used without a null check.
        setContentView(getResourceId())
        webviewContainer = findViewById(R.id.webview_container)
        findViewById<AppCompatImageView>(R.id.webview_back)?.let { webviewBack = it }
        webviewTitle = findViewById(R.id.webview_title)
        webviewClose = findViewById(R.id.webview_close)
        webviewRightMenu = findViewById(R.id.webview_right_menu)
        webviewLoading = findViewById(R.id.webview_loading)

        // JavaScript is needed for the bridge calls. Wide viewport with overview mode fits wide
        // pages to the screen width.
        webviewContainer.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        webviewContainer.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Skips titles that start with http, such as a URL reported in place of a missing
                // page title, so the header keeps its current text.
                if (title != null && !title.startsWith("http")) {
                    webviewTitle?.text = title
                }
            }
        }

        // The bridge gets its callbacks and is registered before loadUrl at the end of onCreate,
        // so its functions exist when the page starts.
        bridgeFunction = BridgeFunction(this, this)
        bridgeFunction?.setWebViewActivity(this)
        bridgeFunction?.setHandWrite(this)
        // ViewModelProvider returns the same WebViewModel for this activity each time, so
        // onActivityResult reaches this instance when forwarding.
        val webViewModel = ViewModelProvider(this)[WebViewModel::class.java]
        bridgeFunction?.registerFunctionToWebview(webviewContainer, webViewModel)

        if (this::webviewBack.isInitialized) {
            webviewBack.setOnClickListener {
                // 页面用 setLeft 接管了返回键时交给页面，否则网页后退或关闭
                if (bridgeFunction?.leftClick() != true) {
                    if (webviewContainer.canGoBack()) {
                        webviewContainer.goBack()
                    } else {
                        finish()
                    }
                }
            }
        }
        webviewClose?.setOnClickListener {
            // Unlike back, close ignores web history and finishes unless the bridge handles it.
            if (bridgeFunction?.closeClick() != true) {
                finish()
            }
        }

        val url = getUrl()
        val loginIp = AppUtil.getLoginIp()
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // 首个请求就要带上语言和会话
        cookieManager.setCookie(loginIp, "LANG_COOKIE=" + getMMKVString("currentLanguage"))
        // Both cookies are keyed by the login address, so only that host receives them. flush
        // persists them before the page loads.
        cookieManager.setCookie(loginIp, "PHPSESSID=" + getMMKVString("PHPSESSID") + ";")
        cookieManager.flush()
        // An empty URL leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webviewContainer.loadUrl(url)
        }
    }

    /**
     * 申请权限前说明用途。
     */
    fun showPermission(text: String) {
        // Only shows a long toast; it does not wait for the user.
        ToastUtil.showLong(text)
    }

    /**
     * Does nothing when the layout has no loading view.
     */
    fun showLoading() {
        webviewLoading?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        webviewLoading?.visibility = View.GONE
    }

    override fun openUrl(url: String) {
        // /module/ 开头的是 WPS 在线阅读
        if (url.startsWith("/module/")) {
            val intent = Intent(this, OnlineReadWpsWebviewActivity::class.java)
            // For example, "/module/r.php?f=1" becomes login address +
            // "/module/r.php?f=1&&PHPSESSID=" + session.
            intent.putExtra("readurl", AppUtil.getLoginIp() + url + "&&PHPSESSID=" + AppUtil.getSession())
            startActivity(intent)
        } else {
            // Every other URL, relative or absolute, is passed unchanged to
            // WebViewOpenOtherActivity.
            val intent = Intent(this, WebViewOpenOtherActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    override fun setRight(text: String) {
        webviewRightMenu?.let {
            it.text = text
            it.visibility = View.VISIBLE
            // Each call replaces the listener, and a tap reports to the page through rightClick.
            it.setOnClickListener { bridgeFunction?.rightClick() }
        }
    }

    override fun hideRight() {
        webviewRightMenu?.visibility = View.GONE
    }

    override fun setTitle(title: String) {
        webviewTitle?.text = title
    }

    override fun actionSheet(menus: ArrayList<String>) {
        // Builds a bottom sheet with one row per menu string. The tapped row's index goes back to
        // the page.
        val dialog = Dialog(this, R.style.MyDialogStyleBottom)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_right_menu, null)
        // setContentView must come before reading layoutParams, because a view inflated with a
        // null parent has none until the dialog adds it.
        dialog.setContentView(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_right_menu)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // For example, a 1080 px screen at density 3 gives 1080 − 96 = 984 px.
        params.width = resources.displayMetrics.widthPixels - ScreenUtil.dp2px(this, 32f)
        params.bottomMargin = ScreenUtil.dp2px(this, 8f)
        view.layoutParams = params
        recyclerView.addItemDecoration(RightMenuDecoration(this))
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Dismisses first, then reports the tapped index to the page.
        recyclerView.adapter = ActionSheetAdapter(menus, this) { position ->
            dialog.dismiss()
            bridgeFunction?.actionSheetClick(position)
        }
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.dialog_animation_style)
        // Showing a dialog for an activity that is finishing can fail, so it is skipped then.
        if (!isFinishing) {
            dialog.show()
        }
    }

    override fun closeWebview() {
        finish()
    }

    override fun enableZoom(state: Boolean) {
        webviewContainer.settings.run {
            setSupportZoom(state)
            builtInZoomControls = state
            // Pinch zoom follows state, but the on-screen zoom buttons are always hidden.
            displayZoomControls = false
        }
    }

    /**
     * 页面要求手写签批：data 是页面给的 JSON，原样交给手写页。
     */
    override fun handWrite(data: String) {
        val json = JSONObject.parseObject(data) ?: JSONObject()
        // Branch order decides the screen: JSON with both picurl and run_id opens
        // SignatureActivity.
        val intent = when {
            // 查看流程的签名图片
            json.containsKey("picurl") -> Intent(this, SignatureActivity::class.java)
                .putExtra("picurl", json.getString("picurl").let { if (it.startsWith("http")) it else AppUtil.getLoginIp() + it })
            // 流程会签的手写签名
            json.containsKey("run_id") -> Intent(this, WriteSignatureActivity::class.java)
                .putExtra("flow_id", json.getString("flow_id")).putExtra("run_id", json.getString("run_id"))
                .putExtra("item_id", json.getString("item_id")).putExtra("bind_data", json.getString("bind_data"))
            else -> Intent(this, HandWriteActivity::class.java).putExtra("data", data)
        }
        // All three screens share one request code, so their results are answered the same way.
        startActivityForResult(intent, HAND_WRITE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == HAND_WRITE_REQUEST) {
            // 手写页保存成功才回复页面
            if (resultCode == Activity.RESULT_OK || resultCode == WriteSignatureActivity.WRITESIGNATURE_SUCCESS_CODE) {
                // The page receives {"status":"1","data":"saved"} under the name "handWrite".
                val result = JSONObject()
                result["status"] = "1"
                result["data"] = "saved"
                bridgeFunction?.myInterface?.onResultForScript("handWrite", result.toString())
            }
            // Returning here keeps the bridge's onActivity from also seeing this code.
            return
        }
        if (requestCode == FORWARD_REQUEST && resultCode == Activity.RESULT_OK) {
            // 附件菜单的转发：选中的人收到当前附件
            val webViewModel = ViewModelProvider(this)[WebViewModel::class.java]
            // Runs in lifecycleScope, so collection stops if the activity is destroyed. Each
            // emitted string is shown as a toast, and a missing chooseuser is sent as "".
            lifecycleScope.launch {
                webViewModel.forwordFile(data?.getStringExtra("chooseuser") ?: "").collect { ToastUtil.showShort(it) }
            }
            return
        }
        // Every other request code, or a forward that was not RESULT_OK.
        bridgeFunction?.onActivity(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results to EasyPermissions so its callbacks on this activity receive grants and
        // denials.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onBackPressed() {
        // Same order as the back icon: the page first, then web history, then the default back.
        if (bridgeFunction?.leftClick() == true) {
            return
        }
        if (webviewContainer.canGoBack()) {
            webviewContainer.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Destroys the web view before the activity's own teardown.
        webviewContainer.destroy()
        super.onDestroy()
    }
}
