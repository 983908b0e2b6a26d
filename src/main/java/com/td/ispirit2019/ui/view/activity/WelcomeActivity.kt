/*
 * Splash screen that decides at launch whether to ask for privacy consent, then either opens the
 * login screen or logs in again with stored credentials. initView saves any web URL from the
 * launch link, then calls onPrivacyAgreed at once if consent was saved, or waits for the dialog's
 * onOk or onCancel. onPrivacyAgreed starts push and crash reporting, shows a cached welcome image
 * and runs a chain of checks. Any failed check calls a gotoLogin variant, which closes this
 * screen. Only a successful auto-login reaches loginSuccess, and stored key-value entries carry
 * state between these steps and across launches.
 */
package com.td.ispirit2019.ui.view.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.td.core.ext.gotoPage
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVLong
import com.td.core.ext.getMMKVString
import com.td.core.ext.logv
import com.td.core.ext.putMMKVBool
import com.td.core.ext.putMMKVString
import com.td.core.TDBaseActivity
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.service.PolicyCryptServer
import com.td.ispirit2019.ui.dialog.PrivacyDialog
import com.td.ispirit2019.ui.util.LoginUtil
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.DeviceIdUtil
import com.td.ispirit2019.util.StringUtil
import com.td.ispirit2019.util.VPNUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.data.status.LoginStatus
import com.td.ispirit_hw.viewmodels.LoginViewModel
import com.td.push.RegisterPush
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 闪屏页
 */
class WelcomeActivity : TDBaseActivity(), PrivacyDialog.PrivacyCallback{

    /**
     * Marks the session as logged in and caches organisation data. It always finishes the splash,
     * so going back does not return here.
     */
    private fun loginSuccess(){
        BaseApplication.setLogin(true)
        DataManager.cacheOriganization()
        // 判断是否有Scheme唤起携带的weburl
        val schemeWebUrl = getMMKVString(this, "scheme_weburl")
        // A non-empty URL saved by parseSchemeIntent takes the place of the main screen. It is
        // cleared before the web page opens, so a later login will not open it again.
        if (schemeWebUrl.isNullOrEmpty()) {
            val mainIntent = Intent(this, MainActivity::class.java)
            startActivity(mainIntent)
        } else {
            // 清除已保存的weburl，避免重复处理
            putMMKVString(this, "scheme_weburl", "")
            // 跳转到WebViewOpenOtherActivity加载weburl
            val webIntent = Intent(this, WebViewOpenOtherActivity::class.java)
            webIntent.putExtra("url", schemeWebUrl)
            startActivity(webIntent)
        }
        this.finish()
    }


    /**
     * Sets up crash reporting with the device ID, model and package, then adds the stored login
     * name and the login IP as user data, so a report can be tied to an account and a server.
     */
    private fun initBugly(){
        CrashReport.setIsDevelopmentDevice(applicationContext, false)
        val strategy = CrashReport.UserStrategy(applicationContext)
        // 设置本App的设备ID
        strategy.deviceID =  DeviceIdUtil.getDeviceId(BaseApplication.context)
        // 设置App的设备别名，默认为NULL
        strategy.deviceModel = Build.MODEL
        strategy.appVersion = "20260831"
        strategy.appVersion = "20260831"
        // 设置App的包名
        strategy.appPackageName = "com.td.ispirit_hw"

        CrashReport.initCrashReport(applicationContext, "BUGLY_APP_ID", false, strategy)
        CrashReport.putUserData(applicationContext, "loginName", "error userName"+getMMKVString(this, "login_username"))
        CrashReport.putUserData(applicationContext, "url", "error netIp:${AppUtil.getLoginIp()}")
    }

    /**
     * Policy settings, push and crash reporting start here, not in initView, so none of them runs
     * before the user consents.
     */
    private fun onPrivacyAgreed() {
        PolicyCryptServer.getInstance().policySetting()
        RegisterPush.registerPush(this)
        initBugly()
        logv(this,
            "request permission success replace login_logo and go to main or auto login")
        // A push payload in the launch intent is saved with the needOpenPush flag. A missing
        // openPush string is saved as an empty string.
        val pushBundle = intent.getBundleExtra("pushBundle")
        if (pushBundle != null) {
            putMMKVBool(this, "needOpenPush", true)
            val pushStr = pushBundle.getString("openPush")
            putMMKVString(this, "pushJson", pushStr.orEmpty())
        }

        //欢迎页
        LoginUtil.initDefaultNetwork(this)
        // The image name comes from an MD5 hash of the stored base URL, so each server has its own
        // cached image. If no file exists, the layout's default image stays.
        val welcome_file_name = StringUtil.md5(
            getMMKVString(this, "baseurl")) + "_welcome.jpg"
        val welcome_path_name = FileConstant.iconCache + "/" + welcome_file_name
        val file = File(welcome_path_name)
        if (file.exists()) {
            findViewById<AppCompatImageView>(R.id.welcome_image).setImageBitmap(
                BitmapFactory.decodeFile(file.path))
        }

        //检查是否有上次勾选隐私协议标志为才去检查自动登陆 , 没有则直接去登陆页面
        val isAgree = getMMKVBool(this, "login_privacy_agree", false)
        // This flag is separate from privacy_status, which initView checks. Without it, auto-login
        // is skipped.
        if (!isAgree) {
            gotoLogin()
            return
        }

        //判断是否需要VPN登录
        if(VPNUtil.needVPN()) {
            gotoLogin()
            return
        }
        val viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        val retrofit = ApiRetrofit.getInstance().initRetrofit()
        // If the API client cannot be built, there is nothing to log in with, so the user goes to
        // the login screen.
        if (retrofit == null) {
            gotoLogin()
            return
        }
        // The coroutine is tied to the activity's lifecycle, so it is cancelled if the splash is
        // destroyed.
        lifecycleScope.launch {
            val needCode = viewModel.needVerifyCode()
            viewModel.getLoginConfig()
            val addressList  = viewModel.addressList.value
            if (addressList.isNullOrEmpty()){
                gotoLogin()
                return@launch
            }
            val serverPosition = getMMKVInt(this, "address_index", 0)
            // A stored index past the end is clamped to the last entry. For example, index 5 with
            // 3 addresses uses index 2.
            val pos = if (serverPosition >= addressList.size) {
                addressList.size - 1
            } else {
                serverPosition
            }
            var loginWay = addressList[pos].loginType
            // An empty login type falls back to the stored login_way, then to "auto_login". The
            // result is written back to the address list.
            if (loginWay.isNullOrEmpty()){
                val oldLoginWay = getMMKVString(this, "login_way")
                loginWay = if (oldLoginWay.isEmpty()){
                    "auto_login"
                }else{
                    oldLoginWay
                }
                viewModel.updateAddressLoginType(pos, loginWay)
            }

            if (loginWay != "auto_login"){
                gotoLogin()
                return@launch
            }

            if (needCode) {
                gotoLogin()
                return@launch
            }
            //判断距离上次登陆是否已经超过15天
            val curTime = System.currentTimeMillis()
            val lastLoginTime = getMMKVLong(this, "last_login_time")
            // Example: a last login 16 days ago gives 1,382,400,000 ms, which is more than the
            // 1,296,000,000 ms in 15 days, so the user must log in by hand.
            if (curTime - lastLoginTime > TimeUnit.DAYS.toMillis(15)) {
                gotoLogin()
                return@launch
            }

            val user = getMMKVString(this, "login_username")
            val pwd = getMMKVString(this, "password")
            // Each status it emits ends the splash. Success calls loginSuccess, and each failure
            // opens the login screen with a message.
            viewModel.login(user, pwd).collect {
                when (it) {
                    is LoginStatus.LoginSuccess -> {
                        loginSuccess()
                    }
                    is LoginStatus.LoginError -> {
                        gotoLogin(it.msg)
                    }
                    is LoginStatus.UpdatePwd -> {
                        gotoLogin(getString(R.string.tip_relogin_pwd))
                    }

                    is LoginStatus.BindDevice,
                    is LoginStatus.BindError -> {
                        gotoLogin(getString(R.string.tip_relogin_bingding))
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the API client, then opens the login screen with no message.
     */
    private fun gotoLogin(){
        ApiRetrofit.getInstance().initRetrofit()
        gotoPage(this, LoginActivity::class.java)
        this.finish()
    }

    /**
     * Passes a showErrorMsg state and the message to the login screen. Unlike the other variant,
     * it does not rebuild the client.
     */
    private fun gotoLogin(msg:String) {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("login_state", "showErrorMsg")
        intent.putExtra("error_msg", msg)
        startActivity(intent)
        this.finish()
    }

    /**
     * Declining saves privacy_status as false and closes the screen, so the dialog appears again
     * on the next launch.
     */
    override fun onCancel() {
        putMMKVBool(this, "privacy_status", false)
        finish()
    }

    /**
     * Accepting runs the same path as saved consent, then saves the status so later launches skip
     * the dialog.
     */
    override fun onOk() {
        onPrivacyAgreed()
        putMMKVBool(this, "privacy_status", true)
    }

    override fun setLayoutId(): Int = R.layout.activity_welcome

    /**
     * parseSchemeIntent must run before the consent branch, because auto-login can reach
     * loginSuccess, which reads the saved URL.
     */
    override fun initView() {
        logv(this, "WelcomeActivity oncreate start")
        setContentView(R.layout.activity_welcome)
        // 解析intent中的scheme数据
        parseSchemeIntent()
        //获取隐私协议状态
        val isAgree = getMMKVBool(this, "privacy_status", false)
        if (isAgree){
            onPrivacyAgreed()
        }else{
            PrivacyDialog.create(this).show(supportFragmentManager, "PRIVACY_DIALOG")
        }
    }

    /**
     * 解析scheme携带的数据并保存
     */
    private fun parseSchemeIntent() {
        val uri = intent.data
        // Other schemes or hosts, and an empty weburl, leave the stored value as it is, so an
        // earlier URL that was never used stays saved.
        if (uri != null && uri.scheme == "launchapp" && uri.host == "app-vendor.example") {
            val weburl = uri.getQueryParameter("weburl")
            if (!weburl.isNullOrEmpty()) {
                // 将weburl的值取出来并保存到MMKV中
                putMMKVString(this, "scheme_weburl", weburl)
            }
        }
    }
}
