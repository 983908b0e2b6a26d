/*
 * Main screen after login. It hosts the bottom-tab fragments, which it gets from FragmentFactory
 * and swaps by showing and hiding them, and it turns the watermark on or off from MMKV flags. At
 * creation it runs the startup prompts, connects IM and schedules an online-status runnable.
 * Unless policy limits apply, it also sets up an embedded AI web page bridged through
 * BridgeFunction; otherwise it shows the POLICY fragment. EventBus events, dialog results (routed
 * by dialog tag through onOk/onCancel) and activity results (routed by request code) all feed back
 * into the shared fields currentFragment, loadAiUrl, bridgeFunction and isRelogin.
 */
package com.td.ispirit2019.ui.view.activity

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.amap.api.maps.MapsInitializer
import com.garsadex.sdk.SFUemSDK
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVString
import com.td.core.ext.logw
import com.td.core.ext.putMMKVBool
import com.td.core.ext.putMMKVLong
import com.td.core.ext.removeMMKVValueForKey
import com.td.core.ui.dialog.tools.DialogTool
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.base.BaseActivity
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.chat.event.ChatCallEvent
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.listener.NetworkChangeListener
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.FragmentFactory
import com.td.ispirit2019.manager.FragmentType
import com.td.ispirit2019.manager.IMManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.presenter.IMainPresenter
import com.td.ispirit2019.presenter.MainPresenter
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.service.PolicyCryptServer
import com.td.ispirit2019.thread.UserOnlineRunnable
import com.td.ispirit2019.ui.dialog.ConfirmDialog
import com.td.ispirit2019.ui.dialog.InfoDialog
import com.td.ispirit2019.ui.view.dialog.LoginExitDialog
import com.td.ispirit2019.ui.view.dialog.OKCancelDialog
import com.td.ispirit2019.ui.view.dialog.ScanLoginDialogFragment
import com.td.ispirit2019.ui.view.dialog.UpdateDialog
import com.td.ispirit2019.ui.view.fragment.WorkBeachFragment
import com.td.ispirit2019.ui.view.view.IMainView
import com.td.ispirit2019.ui.view.webview.NotificationWebview
import com.td.ispirit2019.ui.view.webview.OnlineReadWpsWebviewActivity
import com.td.ispirit2019.ui.view.webview.WebViewActivity
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity
import com.td.ispirit2019.ui.view.webview.actionsheet.ActionSheetAdapter
import com.td.ispirit2019.ui.view.webview.actionsheet.RightMenuDecoration
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit2019.util.LocationUtils
import com.td.ispirit2019.widget.floatwindow.FloatWindow
import com.td.ispirit2019.widget.floatwindow.draggable.MovingDraggable
import com.td.ispirit2019.widget.jsbridge.BridgeFunction
import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.chat.CallAudioScreen
import com.td.ispirit_hw.compose.chat.viewmodel.CallState
import com.td.ispirit_hw.viewmodels.MainViewModel
import com.td.ispirit_hw.viewmodels.WebViewModel

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

import kotlin.system.exitProcess

/**
 * 首页
 */
class MainActivity : BaseActivity<IMainView, IMainPresenter>(), IMainView,
        OKCancelDialog.OnResult, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, BridgeFunction.WebViewCallBack{
    /**
     * Stays null until the AI entry is first opened, so the bridge callbacks setRight and
     * actionSheet use safe calls and do nothing before then.
     */
    private var bridgeFunction: BridgeFunction? = null;


    private val TAG = "MainActivity"
    private lateinit var main_btn_home: AppCompatButton
    private lateinit var main_btn_me: AppCompatButton
    private lateinit var main_btn_msg: AppCompatButton
    private lateinit var main_btn_todo: AppCompatButton
    private lateinit var main_btn_userlist: AppCompatButton
    private lateinit var main_msg_unread: View
    /**
     * The tab buttons; setBtnSelctedStatus resets every one of them before highlighting the
     * selected button, and onCreate resizes each one's icon.
     */
    private lateinit var btnArray: Array<AppCompatButton>
    /**
     * Fragment now visible in frame_container. switchFragment hides it when another tab is chosen,
     * and onStart compares it with the MSG fragment to pick which watermark flag applies.
     */
    private var currentFragment: Fragment? = null
    /**
     * Set by setSelected on every switch attempt, even when the fragment lookup that follows
     * returns null.
     */
    private var currentFragmentType: FragmentType? = null
    private lateinit var webview_right_menu :TextView
    private lateinit var ai_start: ImageView
    private lateinit var ai_back: ImageView
    private lateinit var ai_close: ImageView
    private lateinit var ai_container: View
    private lateinit var main_ai_title: TextView

    private lateinit var main_ai: BridgeWebView

    private var networkChangeListener: NetworkChangeListener? = null


    /**
     * Must run right after setContentView and before any use of these lateinit views; touching one
     * earlier throws UninitializedPropertyAccessException.
     */
    private fun initViews() {
        ai_back = findViewById(R.id.ai_back)
        ai_close = findViewById(R.id.ai_close)
        ai_container = findViewById(R.id.ai_container)
        ai_start = findViewById(R.id.ai_start)
        main_ai = findViewById(R.id.main_ai)
        main_ai_title = findViewById(R.id.main_ai_title)
        main_btn_home = findViewById(R.id.main_btn_home)
        main_btn_me = findViewById(R.id.main_btn_me)
        main_btn_msg = findViewById(R.id.main_btn_msg)
        main_btn_todo = findViewById(R.id.main_btn_todo)
        main_btn_userlist = findViewById(R.id.main_btn_userlist)
        main_msg_unread = findViewById(R.id.main_msg_unread)
        webview_right_menu = findViewById(R.id.webview_right_menu)
    }

    /**
     * Becomes true on the first ai_start click, so bridge registration, cookie setup and the page
     * load happen once; later clicks only make the container visible again.
     */
    private var loadAiUrl = false

    /**
     * compoundDrawables is ordered left, top, right, bottom, so index 1 is the top icon; it is
     * resized to a dp_22 square. Each button must have a top drawable for this to work.
     */
    private fun setBottomSize(button: AppCompatButton) {
        val drawables: Array<Drawable> = button.compoundDrawables
        drawables[1].setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.dp_22), resources.getDimensionPixelSize(R.dimen.dp_22))
        button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }


    /**
     * 定位权限
     */
    private fun requestLocationForAutoSign() {
        // If fine location is already granted, auto sign runs at once. Otherwise EasyPermissions
        // asks with request code 1, and the answer arrives in onRequestPermissionsResult, which
        // then calls autoSign or shows the settings hint.
        if (EasyPermissions.hasPermissions(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
        ) {
            mainViewModel.autoSign()
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.re_request_permission),
                    1,
                    Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Assigned in onCreate before any use; it serves auto sign, push-token upload, logout and the
     * workbench visibility check.
     */
    private lateinit var mainViewModel: MainViewModel

    /**
     * Only CHAT_RECEIVE_CALL acts; events with a null type are ignored. The call screen opens in
     * the RINGING state with the session, channel, caller and token. It starts for result with
     * CALL_AUDIO_CODE so onActivityResult can show the float window when the call screen asks for
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatCallEvent(event: ChatCallEvent) {
        event.event?.let {
            when (it) {
                ChatCallEvent.Event.CHAT_RECEIVE_CALL -> {
                    startActivityForResult(
                        Intent(
                            this@MainActivity,
                            CallAudioScreen::class.java
                        ).apply {
                            putExtra("sessionId", event.sessionId)
                            putExtra("channelId", event.channelId)
                            putExtra("callUserId", event.sendId)
                            putExtra("callType", CallState.RINGING.name)
                            putExtra("token", event.token)
                        }, CALL_AUDIO_CODE
                    )
                }
                else -> {

                }
            }
        }
    }

    /**
     * Order matters: the views are bound first, then the view model and button array are created,
     * then the startup checks run, and only then is the first tab chosen and the AI or policy
     * branch taken.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initViews()
        // These privacy calls run before any map API is used.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true)
        // 高德地图隐私协议
        EventBus.getDefault().register(this)
        // 底部按钮初始化
        mainViewModel = ViewModelProvider(this)[MainViewModel::class.java].apply {
            // initData runs once, when the view model is first obtained here.
            initData()
        }
        // The order of this array has no effect on behavior, since selection resets every button.
        btnArray = arrayOf(
                main_btn_home,
                main_btn_me,
                main_btn_msg,
                main_btn_todo,
                main_btn_userlist)
        // When chat is hidden, the message tab is removed and the whole auto-sign location check
        // is skipped.
        if (AppUtil.hideChat()) {
            main_btn_msg.visibility = View.GONE
        } else {
            // Auto sign needs location services on and fine location granted. If services are off,
            // the REQUEST_LOCATION dialog leads to settings (code 887), and onActivityResult then
            // retries requestLocationForAutoSign.
            if (getMMKVString("mobile_duty") == "1") {
                if (LocationUtils.isLocationEnabled(this)) {
                    requestLocationForAutoSign()
                } else {
                    // The dialog tag REQUEST_LOCATION routes its OK press to onOk, which opens
                    // location settings with request code 887.
                    OKCancelDialog().apply {
                        arguments = Bundle().apply {
                            putString("dialog_msg", this@MainActivity.getString(R.string.need_location_setting))
                        }
                    }.show(supportFragmentManager, "REQUEST_LOCATION")
                }
            }
        }

        // 检查通知
        checkNotificationEnable(this)
        // 上传 push token
        lifecycleScope.launch {
            // Launched in lifecycleScope, so the upload is cancelled if the activity is destroyed
            // first.
            mainViewModel.uploadPushToken()
        }
        // Each of these checks may open an activity or a dialog on top of the main screen: a
        // pending share, an update prompt, a pushed notification target, then a tip.
        checkSendFile()
        checkUpdate()
        checkPush()
        checkTips()
        btnArray.forEach {
            setBottomSize(it)
        }

        // im连接
        IMManager.getInstant().startConn()
        // Reset on each creation; onDestroy reads it to decide whether a teardown failure ends the
        // process.
        isRelogin = false
        // The runnable lives on the shared companion handler and runs 90 × 1000 = 90000 ms from
        // now; onDestroy removes it.
        handler.postDelayed(
                onlineRunnable,
                (90 * 1000).toLong()
        )

        // 主页
        homeSwitch()

        // 悬浮窗
        val floatBuilder = FloatWindow.init()
        val floatContent = LayoutInflater.from(this).inflate(R.layout.floating_window_layout, null)
        floatBuilder.setContentView(floatContent)
                .setDraggable(MovingDraggable())
                .setAbsoluteXY(100,100)
        // Only on a fresh start is a tab chosen from the intent; on recreation nothing is selected
        // here. The default index is homeSwitch().ordinal, and getOrNull turns any index outside
        // FragmentType.values(), such as -1, back into homeSwitch().
        if (savedInstanceState == null) {
            val index = intent.getIntExtra(
                    "fragment_type",
                    homeSwitch().ordinal
            )
            setBtnListener(
                FragmentType.values().getOrNull(index) ?: homeSwitch()
            )
        }
        // Logs the four values that the gate below tests.
        AppUtil.logw("tdoaVersion is:" + getMMKVString("td_myoa_version")
                + " imLimitSearch is " + getMMKVString("im_limit_search")
                + " im_limit_private_messaging is " + getMMKVString("im_limit_private_messaging")
                + " im_limit is " + getMMKVString("im_limit") + " ")
        // The AI entry, tab click listeners, DAO check and network callback are set up only when
        // none of these limits hold: that exact version string, any of the three IM limit flags
        // set to "1", or the unit token or login domain listed by PolicyCryptServer. Otherwise the
        // POLICY fragment is shown and the tabs get no click listeners.
        if (getMMKVString("td_myoa_version") != "13.2.241111"
                && getMMKVString("im_limit_search") != "1"
                && getMMKVString("im_limit_private_messaging") != "1"
                && getMMKVString("im_limit") != "1"
                && !PolicyCryptServer.getInstance().checkTokenSet(getMMKVString("unit_token"))
                && !PolicyCryptServer.getInstance().checkDomainSet(AppUtil.getLoginIp())) {
            main_ai.settings.javaScriptEnabled = true
            main_ai.settings.loadWithOverviewMode = true
            main_ai.settings.domStorageEnabled = true
            // The URL gets a from=android parameter. An empty setting falls back to the share path
            // on the login IP, a URL that already has "?" gets "&from=android", and any other URL
            // gets "?from=android"; for example "x/ai" becomes "x/ai?from=android".
            var aiUrl = getMMKVString("ai_url", "")
            aiUrl = if (TextUtils.isEmpty(aiUrl)) {
                AppUtil.getLoginIp() + "/ai/chat/share?shareId=YOUR_SHARE_ID&from=android"
            } else if (aiUrl.contains("?")) {
                "$aiUrl&from=android"
            } else {
                "$aiUrl?from=android"
            }
            // The page title is copied into the AI header; a null title leaves the previous text
            // in place.
            main_ai.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    if (title != null) {
                        main_ai_title.text = title
                    }
                }
            }
            // Either condition alone hides the AI entry: a server older than 13.2 according to
            // checkVersion, or hidden chat.
            if (!AppUtil.checkVersion(13, 2)) {
                ai_start.visibility = View.GONE
            }
            if (AppUtil.hideChat()) {
                ai_start.visibility = View.GONE
            }
            ai_start.setOnClickListener {
                // 首次打开时注册 js 桥并加载 AI 页面
                if (!loadAiUrl) {
                    loadAiUrl = true
                    // The activity is passed twice, both as the host and as the WebViewCallBack
                    // that receives setRight, actionSheet and the other bridge calls.
                    bridgeFunction = BridgeFunction(this@MainActivity, this@MainActivity)
                    val webViewModel = ViewModelProvider(this@MainActivity)[WebViewModel::class.java]
                    bridgeFunction?.registerFunctionToWebview(main_ai, webViewModel)
                    val loginIp = AppUtil.getLoginIp()
                    // Cookies for the login IP are set and flushed before loadUrl, so the first
                    // page request already carries the language and the PHP session.
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    cookieManager.setCookie(loginIp, "LANG_COOKIE=" + getMMKVString("currentLanguage"))
                    cookieManager.setCookie(loginIp, "PHPSESSID=" + getMMKVString("PHPSESSID") + ";")
                    cookieManager.flush()
                    main_ai.loadUrl(aiUrl)
                }
                ai_container.visibility = View.VISIBLE
            }
            // Back clears the bridge's right menu, then steps back in the page history; with no
            // history left it hides the panel. The page is kept loaded, so reopening resumes where
            // it was.
            ai_back.setOnClickListener {
                webview_right_menu.visibility = View.GONE
                if (main_ai.canGoBack()) {
                    main_ai.goBack()
                } else {
                    ai_container.visibility = View.GONE
                }
            }
            // Close only hides the panel; loadAiUrl stays true, so the page is not reloaded on
            // reopen.
            ai_close.setOnClickListener {
                ai_container.visibility = View.GONE
            }
            // Each tab passes its watermark key: the message tab uses mobile_sms and the others
            // use the default mobile_modules.
            main_btn_me.setOnClickListener {
                setBtnListener(FragmentType.MY)
            }
            main_btn_userlist.setOnClickListener {
                setBtnListener(FragmentType.ORIGANIZATION)
            }
            main_btn_home.setOnClickListener {
                setBtnListener(homeSwitch())
            }
            main_btn_msg.setOnClickListener {
                setBtnListener(FragmentType.MSG, "mobile_sms")
            }
            main_btn_todo.setOnClickListener {
                setBtnListener(FragmentType.TODO)
            }
            // When isDaoSessionMissing is true, the session is rebuilt and the network manager reset
            // together.
            if (DaoManager.getInstance().isDaoSessionMissing()) {
                DaoManager.getInstance().initDaoSession()
                ApiRetrofit.getInstance().resetNetworkManager()
            }
            // Department structure is cached here, only on this branch.
            DataManager.cacheDeptStructus()
            // The callback object is registered for the default request and is unregistered by
            // networkChangeDestory from onDestroy. A failure here is ignored and the screen still
            // works without it.
            try {
                val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                networkChangeListener = NetworkChangeListener()
                val request = NetworkRequest.Builder().build()
                manager.requestNetwork(request, networkChangeListener!!)
            } catch (e: Exception) {
                // 网络监听注册失败时忽略
            }
        } else {
            switchFragment(FragmentType.POLICY)
        }
    }

    /**
     * Shows the stored notify_text every time the activity is created; the text is not cleared
     * here.
     */
    private fun checkTips() {
        val tip = getMMKVString("notify_text", "")
        if (!TextUtils.isEmpty(tip)) {
            InfoDialog.createInstance("通知提醒", tip).show(supportFragmentManager, "TIP_DIALOG")
        }
    }

    /**
     * Returns early when notifications are enabled; if that check throws, the method goes on to
     * the permission path. On API 33+ the runtime permission is requested with code 2. On API
     * 26–32 an OKCancelDialog tagged NOTIFY_DIALOG appears unless no_notify_remind is set. Below
     * 26 nothing happens.
     */
    private fun checkNotificationEnable(context: Context) {
        try {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!EasyPermissions.hasPermissions(this, "android.permission.POST_NOTIFICATIONS")) {
            if (Build.VERSION.SDK_INT >= 33) {
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 2)
            } else if (Build.VERSION.SDK_INT >= 26 && !getMMKVBool("no_notify_remind", false)) {
                OKCancelDialog.getIntance(
                        getString(R.string.no_notifycation_permission),
                        getString(R.string.to_open),
                        getString(R.string.no_more_remind)
                ).show(supportFragmentManager, "NOTIFY_DIALOG")
            }
        }
    }

    /**
     * The needSendFile flag is only read here, so clearing it is left to the share flow.
     */
    private fun checkSendFile() {
        if (getMMKVBool("needSendFile")) {
            startActivity(Intent(this, ShareSelectUserActivity::class.java))
        }
    }

    /**
     * Switches the tab, then shows the watermark only when the given flag equals "1". Any other
     * value, including a missing one, hides it.
     */
    private fun setBtnListener(fragmentType: FragmentType, key: String = "mobile_modules") {
        switchFragment(fragmentType)
        if (getMMKVString(key) == "1") {
            showWaterMark()
        } else {
            hiddenWaterMark()
        }
    }

    /**
     * Unregisters the network callback if one was stored and always drops the reference; errors
     * such as an unregistered callback are swallowed.
     */
    private fun networkChangeDestory() {
        try {
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (networkChangeListener != null) {
                manager.unregisterNetworkCallback(networkChangeListener!!)
            }
            networkChangeListener = null
        } catch (e: Exception) {
        }
    }

    /**
     * Tells the Mars service that the app has gone to the background (0); onStart sends 1. Any
     * Throwable, including one from super, is swallowed.
     */
    override fun onPause() {
        try {
            super.onPause()
            MarsServiceProxy.getInstant().setForeground(0)
        } catch (e: Throwable) {
        }
    }

    override fun onResume() {
        try {
            super.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The watermark is re-checked on each start. The MSG tab follows mobile_sms in both
     * directions; other tabs only turn it on when mobile_modules is "1" and otherwise keep the
     * current state.
     */
    override fun onStart() {
        try {
            super.onStart()
            if (currentFragment == FragmentFactory.getInstance().getFragment(FragmentType.MSG)) {
                if (getMMKVString("mobile_sms") == "1") {
                    showWaterMark()
                } else {
                    hiddenWaterMark()
                }
            } else if (getMMKVString("mobile_modules") == "1") {
                showWaterMark()
            }
            MarsServiceProxy.getInstant().setForeground(1)
        } catch (e: Throwable) {
        }
    }

    /**
     * setSelected runs first, so the tab highlight changes even if the factory has no fragment for
     * the type. The first call adds or shows the fragment with nothing to hide. Re-selecting the
     * visible fragment does nothing. Any other switch shows or adds the new fragment and hides the
     * old one in one transaction. commitAllowingStateLoss lets this run after state is saved, for
     * example from activity results.
     */
    private fun switchFragment(fragmentType: FragmentType) {
        try {
            setSelected(fragmentType)
            val fragment = FragmentFactory.getInstance().getFragment(fragmentType) ?: return
            if (currentFragment == null) {
                if (!fragment.isAdded) {
                    supportFragmentManager.beginTransaction().add(R.id.frame_container, fragment)
                            .show(fragment).commitAllowingStateLoss()
                } else {
                    try {
                        supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
                    } catch (e: IllegalStateException) {
                    }
                }
                currentFragment = fragment
                return
            }
            if (currentFragment == fragment) {
                return
            }
            if (!fragment.isAdded) {
                supportFragmentManager.beginTransaction()
                        .add(R.id.frame_container, fragment).show(fragment)
                        .hide(currentFragment!!).commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction().show(fragment)
                        .hide(currentFragment!!).commitAllowingStateLoss()
            }
            currentFragment = fragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * WORKBENCH and HOME both highlight the home button; types with no button, such as POLICY,
     * leave the highlight unchanged.
     */
    private fun setSelected(fragmentType: FragmentType) {
        currentFragmentType = fragmentType
        when (fragmentType) {
            FragmentType.WORKBENCH, FragmentType.HOME -> setBtnSelctedStatus(btnArray, main_btn_home)
            FragmentType.MSG -> setBtnSelctedStatus(btnArray, main_btn_msg)
            FragmentType.ORIGANIZATION -> setBtnSelctedStatus(btnArray, main_btn_userlist)
            FragmentType.TODO -> setBtnSelctedStatus(btnArray, main_btn_todo)
            FragmentType.MY -> setBtnSelctedStatus(btnArray, main_btn_me)
            else -> {
            }
        }
    }

    /**
     * Clears the selected state and sets the grey text color on every button, then marks only the
     * chosen one with the accent color.
     */
    private fun setBtnSelctedStatus(btns: Array<AppCompatButton>, selected: AppCompatButton) {
        for (button in btns) {
            button.isSelected = false
            button.setTextColor(Color.parseColor("#666666"))
        }
        selected.isSelected = true
        selected.setTextColor(Color.parseColor("#0e86fe"))
    }

    /**
     * Request codes: CALL_AUDIO_CODE (16) shows the float window when the call screen returns OK
     * with SHOW_FLOAT_WINDOW. WORK_BENCH_RQUEST_CODE (1000) reselects home on OK, or on result
     * 2001 runs disableWorkBeanch if the view model still reports the home as shown. 100 passes a
     * scan result to the presenter. 887, the return from location settings, retries auto sign
     * unless chat is hidden.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == CALL_AUDIO_CODE && resultCode == RESULT_OK && data != null
                    && data.getBooleanExtra("SHOW_FLOAT_WINDOW", false)) {
                FloatWindow.getInstance().show(this)
            }
            if (requestCode == WORK_BENCH_RQUEST_CODE && resultCode == RESULT_OK) {
                setBtnListener(homeSwitch())
            } else if (requestCode == WORK_BENCH_RQUEST_CODE && resultCode == WORK_BENCH_RESPONSE_CANCEL) {
                lifecycleScope.launch {
                    if (mainViewModel.getHomeShow()) {
                        disableWorkBeanch()
                    }
                }
            } else if (requestCode == 100 && resultCode == RESULT_OK) {
                data?.getStringExtra("SCAN_RESULT")?.let { presenter?.scanResult(it, this) }
            } else if (requestCode == 887 && !AppUtil.hideChat()) {
                requestLocationForAutoSign()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The key is the UUID string for login IP plus username, followed by "workBenchId"; "-1" (also
     * the default) means no workbench and gives HOME. Any other value reloads the workbench
     * fragment's URL on every call and gives WORKBENCH. The cast requires the factory to return a
     * WorkBeachFragment for WORKBENCH.
     */
    private fun homeSwitch(): FragmentType {
        return if (getMMKVString(
                        AppUtil.getUUIDStr(AppUtil.getLoginIp(), getMMKVString("login_username")) + "workBenchId",
                        "-1"
                ) == "-1") {
            FragmentType.HOME
        } else {
            (FragmentFactory.getInstance().getFragment(FragmentType.WORKBENCH) as WorkBeachFragment).reloadUrl()
            FragmentType.WORKBENCH
        }
    }

    /**
     * Acts only while the HOME fragment is showing; it reruns the home choice so a configured
     * workbench can replace it.
     */
    override fun disableWorkBeanch() {
        try {
            if (currentFragment == FragmentFactory.getInstance().getFragment(FragmentType.HOME)) {
                setBtnListener(homeSwitch())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The scan code id and source travel as the codeId and source arguments of the dialog
     * fragment.
     */
    override fun showScanLoginDialog(codeuid: String, source: String) {
        val fragment = ScanLoginDialogFragment()
        val bundle = Bundle()
        bundle.putString("codeId", codeuid)
        bundle.putString("source", source)
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "SCAN_LOGIN_DIALOG")
    }

    /**
     * If "/pda/meeting" occurs anywhere, everything before it is cut off and the relative path
     * opens in WebViewActivity, e.g. "h/a/pda/meeting/1" becomes "/pda/meeting/1". Any other URL
     * opens unchanged in WebViewOpenOtherActivity.
     */
    override fun startWebView(s: String) {
        var url = s
        val index = url.indexOf("/pda/meeting")
        val clazz: Class<*>
        if (index >= 0) {
            clazz = WebViewActivity::class.java
            url = url.substring(index)
        } else {
            clazz = WebViewOpenOtherActivity::class.java
        }
        val intent = Intent(this, clazz)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * Teardown clears IM, caches, the EventBus subscription, the login flag, the network callback,
     * the factory fragments and the handler. removeCallbacksAndMessages(null) empties the shared
     * companion handler of every pending post. If any step throws, the process exits unless a
     * relogin is under way.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            MarsServiceProxy.getInstant().onDestory()
            DataManager.clearOnlineUser()
            DataManager.clearDept()
            UserDaoProxy.getInstant().clearCache()
            currentFragment = null
            EventBus.getDefault().unregister(this)
            BaseApplication.setLogin(false)
            networkChangeDestory()
            FragmentFactory.getInstance().destoryFragment(supportFragmentManager)
            handler.removeCallbacks(onlineRunnable)
            handler.removeCallbacksAndMessages(null)
            AppUtil.log(TAG, "mainactivity 正常退出")
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.log(TAG, "mainactivity onDestory报错,错误原因:" + e.message)
            if (!isRelogin) {
                exitProcess(0)
            }
        }
    }

    /**
     * The unread dot follows MessageManager only when a session-list refresh is announced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageFragment(event: MessageEvent) {
        if (event.event == MessageEvent.Event.REFRESH_SESSION_LIST) {
            if (MessageManager.getInstant().hasUnread()) {
                main_msg_unread.visibility = View.VISIBLE
            } else {
                main_msg_unread.visibility = View.GONE
            }
        }
    }

    /**
     * APP_CRASH simply finishes this screen. LOGIN_EXIT first brings the app's task to the front
     * so the exit dialog is seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainManager(event: MainEvent) {
        if (event.event == MainEvent.Event.APP_CRASH) {
            finish()
        } else if (event.event == MainEvent.Event.LOGIN_EXIT) {
            moveTaskToFront()
            LoginExitDialog().show(supportFragmentManager, "loginexit")
        }
    }

    /**
     * Scans at most 100 running tasks and moves the first one whose top activity belongs to this
     * package to the front.
     */
    private fun moveTaskToFront() {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (info in manager.getRunningTasks(100)) {
            if (info.topActivity?.packageName == packageName) {
                manager.moveTaskToFront(info.id, 0)
                break
            }
        }
    }

    /**
     * Runs when has_newversion is the string "true". The dialog's own ConfirmResult opens
     * UpdateDialog, so its OK press does not go through this activity's onOk.
     */
    private fun checkUpdate() {
        if ("true" == getMMKVString("has_newversion")) {
            val dialog = ConfirmDialog.create(object : ConfirmDialog.ConfirmResult {
                override fun onOk(tag: String, editText: String) {
                    UpdateDialog().show(supportFragmentManager, "UPDATE")
                }
            })
            val bundle = Bundle()
            bundle.putString("dialog_msg", getString(R.string.localversion_lower))
            bundle.putString("dialog_ok_text", getString(R.string.update_now))
            bundle.putString("dialog_cancel_text", getString(R.string.ignore))
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "BIND_DEVICE")
        }
    }

    override fun closeMain() {
        finish()
    }

    /**
     * Back never finishes the main screen; with nonRoot false the task moves back only when this
     * activity is the task root.
     */
    override fun onBackPressed() {
        moveTaskToBack(false)
    }

    override fun createPresenter(): IMainPresenter {
        return MainPresenter()
    }

    /**
     * For NOTIFY_DIALOG the cancel button is labeled "no more remind", so pressing it saves
     * no_notify_remind, which checkNotificationEnable reads.
     */
    override fun onCancel(tag: String) {
        if (tag == "NOTIFY_DIALOG") {
            putMMKVBool("no_notify_remind", true)
        }
    }

    /**
     * Dispatches OK presses by dialog tag. LOGOUT waits for the server reply: "+OK" sets isRelogin
     * before finish, clears lastLoginImTime, logs out of the VPN when enabled and restarts login
     * in a cleared task; any other reply just closes this screen. EXIT awaits exitLogin and then
     * opens login without clearing the task.
     */
    override fun onOk(tag: String) {
        when (tag) {
            "LOGOUT" -> {
                lifecycleScope.launch {
                    mainViewModel.logOut().collect { result ->
                        if (result == "+OK") {
                            isRelogin = true
                            putMMKVLong("lastLoginImTime", 0L)
                            val intent = Intent(this@MainActivity, LoginActivity::class.java)
                            intent.putExtra("login_state", "relogin")
                            if (getMMKVBool("vpn_enable", false)) {
                                SFUemSDK.getInstance().logout()
                            }
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                        } else {
                            closeMain()
                        }
                    }
                }
            }
            "CLEAN_CACHE" -> {
                FileUtil.deleteDir(FileConstant.attachTemp)
                PolicyCryptServer.getInstance().clearCache()
            }
            "EXIT" -> {
                lifecycleScope.launch {
                    mainViewModel.exitLogin()
                    isRelogin = true
                    val intent = Intent(this@MainActivity, LoginActivity::class.java)
                    intent.putExtra("login_state", "relogin")
                    startActivity(intent)
                    finish()
                }
            }
            "REQUEST_LOCATION" -> {
                startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 887)
            }
            "NOTIFY_DIALOG" -> {
                // Opens the app's notification settings; the channel extra is given the app uid.
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * The flag and payload are cleared before parsing, so a bad payload is handled only once.
     * sms_type "im", "100" or "74" opens the chat for a non-empty sessionId. Other types open
     * remind_url in NotificationWebview only when it starts with one of the listed prefixes. Parse
     * errors or a missing remind_url throw and are caught here.
     */
    private fun checkPush() {
        try {
            if (getMMKVBool("needOpenPush")) {
                putMMKVBool("needOpenPush", false)
                val pushJson = getMMKVString("pushJson")
                removeMMKVValueForKey("pushJson")
                val smsType = JSON.parseObject(pushJson).getString("sms_type")
                if ("im" != smsType && "100" != smsType && "74" != smsType) {
                    val url: String = JSON.parseObject(pushJson).getString("remind_url")
                    if (url.startsWith("/pda") || url.startsWith("/mobile")
                            || url.startsWith("general") || url.startsWith("/general")) {
                        val intent = Intent(this, NotificationWebview::class.java)
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                } else {
                    val sessionId = JSON.parseObject(pushJson).getString("sessionId")
                    if (!TextUtils.isEmpty(sessionId)) {
                        val intent = Intent(this, ChatActivity::class.java)
                        intent.putExtra("sessionId", sessionId)
                        startActivity(intent)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both rationale callbacks only print the request code.
     */
    override fun onRationaleAccepted(requestCode: Int) {
        println("onRationaleAccepted:$requestCode")
    }

    override fun onRationaleDenied(requestCode: Int) {
        println("onRationaleDenied:$requestCode")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the location request from requestLocationForAutoSign. The notification check
        // follows it so that both prompts are not shown at once.
        if (requestCode == 1 && grantResults.isNotEmpty()) {
            // Index 0 is the single permission requested with code 1.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mainViewModel.autoSign()
            } else {
                DialogTool.createRequestPermissionDialog(
                        this,
                        supportFragmentManager,
                        getString(R.string.setting_location_permission)
                )
            }
            checkNotificationEnable(this)
        } else if (requestCode == 2 && grantResults.isNotEmpty()) {
            println("0x02")
        }
        // Forwarded so EasyPermissions can dispatch its own granted and denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Called by the bridge to show the AI page's right menu text; a click is forwarded back
     * through bridgeFunction.
     */
    override fun setRight(text: String) {
        webview_right_menu.text = text
        webview_right_menu.visibility = View.VISIBLE
        webview_right_menu.setOnClickListener {
            bridgeFunction?.rightClick()
        }
    }

    override fun hideRight() {
        webview_right_menu.visibility = View.GONE
    }

    /**
     * "/module/" paths open in the WPS reader with an absolute URL and session appended, e.g.
     * "/module/x?a=1" becomes login IP + "/module/x?a=1&&PHPSESSID=" + session. Anything else
     * opens in WebViewOpenOtherActivity.
     */
    override fun openUrl(url: String) {
        if (url.startsWith("/module/")) {
            val intent = Intent(this, OnlineReadWpsWebviewActivity::class.java)
            intent.putExtra("readurl", AppUtil.getLoginIp() + url + "&&PHPSESSID=" + AppUtil.getSession())
            startActivity(intent)
        } else {
            val intent = Intent(this, WebViewOpenOtherActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    /**
     * Builds a bottom sheet as wide as the screen minus 32 dp, with an 8 dp bottom margin; for
     * example, 1080 px at density 3 gives 1080 − 96 = 984 px. Picking an item dismisses the sheet,
     * then reports the position to the bridge. The sheet is not shown once the activity is
     * finishing.
     */
    override fun actionSheet(menus: ArrayList<String>) {
        try {
            val dialog = Dialog(this, R.style.MyDialogStyleBottom)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_right_menu, null)
            dialog.setContentView(view)
            val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_right_menu)
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            val layoutParams = view.layoutParams
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.width = resources.displayMetrics.widthPixels - ScreenUtil.dp2px(this, 32f)
            params.bottomMargin = ScreenUtil.dp2px(this, 8f)
            view.layoutParams = layoutParams
            recyclerView.addItemDecoration(RightMenuDecoration(this))
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = ActionSheetAdapter(menus, this) { position ->
                dialog.dismiss()
                bridgeFunction?.actionSheetClick(position)
            }
            val window = dialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.dialog_animation_style)
            if (!isFinishing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This bridge callback and the other empty overrides below have no effect in this activity.
     */
    override fun closeWebview() {
    }

    override fun enableZoom(state: Boolean) {
    }

    override fun exitLogin() {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun setTitle(title: String) {
    }



    /**
     * Request and result codes shared with callers; WORK_BENCH_RQUEST_CODE and
     * WORK_BENCH_RESPONSE_CANCEL are checked together in onActivityResult.
     */
    companion object {
        // H5直接打开工作台返回码
        const val WORK_BENCH_RQUEST_CODE = 1000
        const val WORK_BENCH_RESPONSE_CANCEL = 2001
        private const val CALL_AUDIO_CODE = 16

        /**
         * One handler shared by all instances; it carries the delayed online runnable posted in
         * onCreate.
         */
        val handler = Handler()
    }

    /**
     * True once a logout or exit has started a fresh login; it keeps onDestroy from ending the
     * process when teardown throws.
     */
    var isRelogin = false
    /**
     * Posted 90 s after creation on the shared handler and removed in onDestroy.
     */
    private val onlineRunnable = UserOnlineRunnable()

}
