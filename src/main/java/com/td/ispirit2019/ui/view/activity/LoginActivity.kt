/*
 * Runs the login screen, with settings kept in MMKV key-value storage. It restores the saved
 * username, password and privacy consent. It listens to the view model's server address list; each
 * new list writes baseurl, imUrl and imPortLocal and then re-initialises the Retrofit client. The
 * login button takes one of two paths: it starts VPN password auth through SFUemSDK, whose success
 * callback onVpnAuthSuccess carries the login on, or it launches performLogin directly. Outcomes
 * come back as LoginStatus values through loginCallback, which sends each one to navigation, an
 * error dialog, device binding or a password change. The verify-code field's visibility follows
 * the "sms" flag and the "smsShowUser" list, and sending a code starts a resend countdown.
 */
package com.td.ispirit2019.ui.view.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garsadex.sdk.SFUemSDK
import com.td.core.TDBaseActivity
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.gotoPage
import com.td.core.ext.gotoPageForResult
import com.td.core.ext.logi
import com.td.core.ext.logv
import com.td.core.ext.putMMKVBool
import com.td.core.ext.putMMKVString
import com.td.core.util.AppUtil
import com.td.core.util.LanguageUtil
import com.td.core.util.SoftKeyBoardUtil
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.config.StringConfig
import com.td.ispirit2019.listener.OnTextChangedListener
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.VpnAuthManager
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.presenter.LoginPresenter
import com.td.ispirit2019.service.PolicyCryptServer
import com.td.ispirit2019.ui.dialog.InfoDialog
import com.td.ispirit2019.ui.helper.LoginAddressHelper
import com.td.ispirit2019.ui.helper.LoginDeviceBindHelper
import com.td.ispirit2019.ui.helper.LoginLanguageHelper
import com.td.ispirit2019.ui.view.dialog.FingerLoginDialog
import com.td.ispirit2019.ui.view.view.ILoginView
import com.td.ispirit2019.ui.view.webview.WebViewActivity
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit2019.util.InputMethodUtils
import com.td.ispirit2019.util.StringUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.data.status.LoginStatus
import com.td.ispirit_hw.ui.networksetting.NetworkSettingScreen
import com.td.ispirit_hw.viewmodels.LoginViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.Locale

/**
 * Acts as the login view for LoginPresenter, as the result target for FingerLoginDialog and as the
 * callback for VPN authentication; VpnAuthManager is given this activity in initView.
 */
class LoginActivity : TDBaseActivity(), ILoginView, FingerLoginDialog.FingerLoginResult,
        VpnAuthManager.VpnAuthCallback {

    /**
     * Both helpers are lazy because they take the activity itself; each is built on its first use,
     * not when the activity is constructed.
     */
    private val deviceBindHelper by lazy { LoginDeviceBindHelper(this) }
    private val languageHelper by lazy { LoginLanguageHelper(this) }

    internal fun changeLanguage(language: String) = languageHelper.changeLanguage(language)

    override fun attachBaseContext(newBase: Context) {
        // Applies the stored "currentLanguage" each time a base context is attached, which happens
        // before onCreate and so before any getString call in this class.
        super.attachBaseContext(newBase)
        LanguageUtil.changeAppLanguage(this, getMMKVString(this, "currentLanguage"))
    }

    /**
     * Created on the first fingerLogin call and reused by later calls, so repeated calls show the
     * same dialog instance.
     */
    private var fingerDialog: FingerLoginDialog? = null
    /**
     * The lateinit views are assigned in bindViews; reading any of them before initView has run
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var loginUsername: AppCompatEditText
    internal lateinit var loginPassword: AppCompatEditText
    private lateinit var line1: View
    private lateinit var line2: View
    private lateinit var line3: View
    private lateinit var loginPwdShow: AppCompatImageView
    private lateinit var loginVerifyCode: View
    internal lateinit var loginVerifyCodeText: AppCompatEditText
    private lateinit var loginVerifyCodeSubmit: AppCompatTextView
    private lateinit var loginBtnSetting: AppCompatImageView
    private lateinit var loginBtnLogin: AppCompatButton
    private lateinit var loginUseFingerLogin: View
    private lateinit var loginPrivacyAgree: CheckBox
    private lateinit var loginProgress: View
    private lateinit var loadingView: View
    private lateinit var loginLogo: AppCompatImageView
    private lateinit var aboutPrivacy: AppCompatTextView
    private lateinit var zapian: AppCompatTextView
    private lateinit var findPassword: AppCompatTextView
    private lateinit var loginLanguage: AppCompatTextView
    private lateinit var loginLanguageC: View
    private lateinit var loginAddress: AppCompatTextView
    private lateinit var loginBg: View

    /**
     * Nullable until initView assigns it; every use goes through ?., so calls made earlier do
     * nothing.
     */
    internal var presenter: LoginPresenter? = null
    /**
     * Holds the running resend countdown so that a new send or onDestroy can cancel it.
     */
    private var verifyCodeTimer: CountDownTimer? = null

    /**
     * ViewModelProvider(this).get returns the same instance for this activity, so the local
     * viewModel values in checkSuccess and onVpnAuthSuccess are this same object.
     */
    lateinit var loginViewModel: LoginViewModel

    override fun setPwd(text: String) {
        loginPassword.setText(text)
    }

    /**
     * Reads the "sms" flag itself rather than the field's visibility, so an empty code blocks here
     * whenever SMS is enabled.
     */
    override fun checkSuccess() {
        if (getMMKVBool(this, "sms", false)) {
            if (TextUtils.isEmpty(loginVerifyCodeText.text.toString())) {
                ToastUtil.showShort(getString(R.string.tip_verify_coce_isnull))
                return
            }
        }

        loadingView.visibility = View.VISIBLE
        val viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        // The suspend checkSuccess(viewModel) runs in lifecycleScope, so it is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch {
            checkSuccess(viewModel)
        }
    }

    override fun changePwd() {
        // Hides the spinner before leaving; this activity is not finished and stays on the back
        // stack.
        loadingView.visibility = View.GONE
        gotoPage(this, UpdatePwdActivity::class.java)
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onDestroy() {
        // Cancelling the timer stops onTick and onFinish from writing to the button label after
        // destroy.
        verifyCodeTimer?.run {
            cancel()
        }
        loadingView.visibility = View.GONE
        super.onDestroy()
    }


    /**
     * The order matters: bindViews must come first because every later step touches the lateinit
     * views, and presenter and loginViewModel must be assigned before observeAddressList and
     * setupAddressSelection read them.
     */
    override fun initView() {
        bindViews()
        refreshUI()
        PolicyCryptServer.getInstance().policySetting()
        SFUemSDK.getInstance().setAuthResultListener(VpnAuthManager(this, this))
        presenter = LoginPresenter()
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        logv(this, "LoginActivity onCreate start")
        val loginState = intent.getStringExtra("login_state") ?: ""
        // A caller can open this screen with "login_state" set to "showErrorMsg" and an
        // "error_msg" extra; the message is then shown as a login error dialog at once.
        if (loginState == "showErrorMsg") {
            showLoginError(intent.getStringExtra("error_msg") ?: "")
        }
        initInputState()
        setupFindPassword()
        observeAddressList()
        loginPassword.setText(getMMKVString(this, "password"))
        setupLanguageSwitch()
        setupLoginButton()
        setupVerifyCodeButton()
        setupInputListeners()
        setupMiscListeners()
        setupAddressSelection()
        loadLoginLogo(getMMKVString(this, "baseurl"))
    }

    private fun bindViews() {
        loginBg = findViewById(R.id.login_bg)
        loginLogo = findViewById(R.id.login_logo)
        loginUsername = findViewById(R.id.login_username)
        loginPassword = findViewById(R.id.login_password)
        line1 = findViewById(R.id.line1)
        line2 = findViewById(R.id.line2)
        line3 = findViewById(R.id.line3)
        loginPwdShow = findViewById(R.id.login_pwd_show)
        loginVerifyCode = findViewById(R.id.login_verify_code)
        loginVerifyCodeText = findViewById(R.id.login_verify_code_text)
        loginVerifyCodeSubmit = findViewById(R.id.login_verify_code_submit)
        loginAddress = findViewById(R.id.login_address)
        loginBtnSetting = findViewById(R.id.login_btn_setting)
        loginLanguageC = findViewById(R.id.login_language_c)
        loginLanguage = findViewById(R.id.login_language)
        loginBtnLogin = findViewById(R.id.login_btn_login)
        loginUseFingerLogin = findViewById(R.id.login_use_finger_login)
        loginPrivacyAgree = findViewById(R.id.login_privacy_agree)
        aboutPrivacy = findViewById(R.id.about_privacy)
        zapian = findViewById(R.id.zapian)
        findPassword = findViewById(R.id.find_password)
        loadingView = findViewById(R.id.loading_view)
    }

    private fun initInputState() {
        loginUsername.setText(getMMKVString(this, "login_username", ""))
        // Runs after the saved username is put in the field, because the visibility check matches
        // against the field's text.
        refreshVerifyCodeVisibility()
        // The saved value is set before the listener is attached, so restoring it does not write
        // the same value back.
        loginPrivacyAgree.isChecked = getMMKVBool(this, "login_privacy_agree", false)
        loginPrivacyAgree.setOnCheckedChangeListener { _, isChecked ->
            putMMKVBool(this, "login_privacy_agree", isChecked)
        }
    }

    private fun setupFindPassword() {
        // ORs in the underline bit so the paint flags already set are kept.
        findPassword.paint.flags = findPassword.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        findPassword.setOnClickListener {
            // Without a stored server base URL the page cannot be reached, so the user is told to
            // configure a server first.
            if (TextUtils.isEmpty(getMMKVString(this, "baseurl"))) {
                ToastUtil.showShort("首次使用请先设置服务器!")
                return@setOnClickListener
            }
            val intent = Intent(this, WebViewActivity::class.java)
            // The user id is URL-encoded so spaces or '&' do not break the query; for example "a
            // b" becomes "a+b".
            intent.putExtra("url", "/pda/retrieve_password/index.php?user_id=${URLEncoder.encode(loginUsername.text.toString(), "UTF-8")}")
            startActivity(intent)
        }
    }

    private fun observeAddressList() {
        // An empty list is ignored and the current fields and stored URLs stay as they are.
        loginViewModel.addressList.observe(this) { list ->
            if (list.isEmpty()) return@observe
            var currentAddressIndex = getMMKVInt(this, "address_index", 0)
            // A stored index past the end is clamped to the last entry; for example, index 5 with
            // 3 entries uses entry 2.
            if (currentAddressIndex >= list.size) {
                currentAddressIndex = list.size - 1
            }
            loginAddress.text = list[currentAddressIndex].name
            // Only non-empty username and password values from the entry replace what is already
            // typed.
            if (!list[currentAddressIndex].userName.isNullOrEmpty()) {
                loginUsername.setText(list[currentAddressIndex].userName)
            }
            if (!list[currentAddressIndex].password.isNullOrEmpty()) {
                loginPassword.setText(list[currentAddressIndex].password)
            }
            var mobileUrl = list[currentAddressIndex].ip
            if (!mobileUrl.lowercase(Locale.CHINA).startsWith("http")) {
                mobileUrl = "http://$mobileUrl"
            }
            // pwdLogin clears the password field, so setPwd must run after it to restore the saved
            // password; "use_pwd" leaves the field empty, and any other loginType changes nothing.
            when (list[currentAddressIndex].loginType) {
                "use_finger" -> {
                    pwdLogin(getMMKVString(this, "login_username"))
                    setPwd(getMMKVString(this, "password"))
                    fingerLogin()
                }
                "use_pwd" -> {
                    pwdLogin(getMMKVString(this, "login_username"))
                }
                "auto_login", "relogin" -> {
                    pwdLogin(getMMKVString(this, "login_username"))
                    setPwd(getMMKVString(this, "password"))
                }
            }
            // These keys are written only after the branch above; initRetrofit is called only
            // after all three are stored.
            putMMKVString(this, "baseurl", mobileUrl)
            putMMKVString(this, "imUrl", list[currentAddressIndex].imIp)
            putMMKVString(this, "imPortLocal", list[currentAddressIndex].imPort)
            // For "use_finger" the button was already made visible by fingerLogin; every other
            // type hides it.
            if (list[currentAddressIndex].loginType != "use_finger") {
                loginUseFingerLogin.visibility = View.GONE
            }
            ApiRetrofit.getInstance().initRetrofit()
        }
    }

    private fun setupLanguageSwitch() {
        languageHelper.bindLanguageSwitch(loginLanguageC, loginLanguage)
    }

    private fun setupLoginButton() {
        // 登录回调
        loginBtnLogin.setOnClickListener {
            // Checks run in this order: privacy consent, then a configured client; initRetrofit
            // returning null is treated as "no server set up yet".
            if (!loginPrivacyAgree.isChecked) {
                ToastUtil.showLong(getString(R.string.tip_agress_user))
                return@setOnClickListener
            }

            if (ApiRetrofit.getInstance().initRetrofit() == null) {
                ToastUtil.showLong(getString(R.string.tip_first_setting))
                return@setOnClickListener
            }

            // The VPN path skips the username and verify-code checks here; the login continues in
            // onVpnAuthSuccess once the VPN auth listener reports success.
            if (getMMKVBool(this, "vpn_enable", false)) {
                loadingView.visibility = View.VISIBLE
                SFUemSDK.getInstance().startPasswordAuth(
                        getMMKVString(this, "vpn_server"),
                        getMMKVString(this, "vpn_name"),
                        getMMKVString(this, "vpn_pwd")
                )
            } else {
                if (TextUtils.isEmpty(loginUsername.text.toString())) {
                    ToastUtil.show(getString(R.string.no_username), 1)
                    return@setOnClickListener
                }
                // A verify code is required only while its row is visible.
                if (loginVerifyCode.visibility == View.VISIBLE
                        && TextUtils.isEmpty(loginVerifyCodeText.text.toString())
                ) {
                    ToastUtil.showShort(getString(R.string.no_verify_code))
                    return@setOnClickListener
                }
                // Rewriting the username with its trimmed text fires the username text listener
                // again, so the button and verify-code state are refreshed; for example " alice "
                // becomes "alice".
                loadingView.visibility = View.VISIBLE
                // 将登录输入的Key去掉起始和最后的空格后匹配
                loginUsername.setText(loginUsername.text.toString().trim())
                loadingView.visibility = View.VISIBLE

                // performLogin runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed.
                lifecycleScope.launch {
                    performLogin()
                }
            }
            logv(this, "LoginActivity loginButton onclick")
        }
    }

    private fun setupVerifyCodeButton() {
        loginVerifyCodeSubmit.setOnClickListener {
            val username = loginUsername.text.toString()
            if (TextUtils.isEmpty(username)) {
                ToastUtil.show(getString(R.string.no_username), 1)
                return@setOnClickListener
            }
            // Only a true result from sendVerifyCode starts the countdown; false leaves the button
            // as it was.
            lifecycleScope.launch {
                if (loginViewModel.sendVerifyCode(username)) {
                    onVerifyCodeSuccess()
                }
            }
        }
    }

    private fun setupInputListeners() {
        loginUsername.addTextChangedListener(object : OnTextChangedListener {
            // Each username change sets the login button's enabled state and background, then
            // re-checks whether the fingerprint and verify-code controls should show for the new
            // name.
            override fun onTextChanged(s: String) {
                if (TextUtils.isEmpty(s)) {
                    loginBtnLogin.isEnabled = false
                    loginBtnLogin.setBackgroundResource(R.mipmap.icon_disable_login)
                } else {
                    loginBtnLogin.isEnabled = true
                    loginBtnLogin.setBackgroundResource(R.mipmap.icon_enable_login)
                }
                refreshFingerLoginVisibility()
                updateVerifyCodeVisibility(s)
                InputMethodUtils.getSupportSoftInputHeight(this@LoginActivity)
            }
        })

        loginPwdShow.setOnClickListener {
            // The view tag holds the show/hide state; a null tag counts as hidden, so the first
            // tap reveals the password.
            if (loginPwdShow.tag == null) {
                loginPwdShow.tag = false
            }
            var flag = loginPwdShow.tag as Boolean
            loginPwdShow.tag = !flag
            flag = loginPwdShow.tag as Boolean
            // Only the reveal branch sets inputType; hiding the password again changes only the
            // transformation method.
            if (flag) {
                loginPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                loginPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                loginPwdShow.setImageResource(R.mipmap.login_password_show)
            } else {
                loginPwdShow.setImageResource(R.mipmap.login_password_un_show)
                loginPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Moves the cursor to the end after the transformation changes.
            loginPassword.setSelection(loginPassword.text.toString().length)
        }
    }

    private fun setupMiscListeners() {
        // 隐私政策、诈骗提示
        aboutPrivacy.setOnClickListener {
            startActivity(Intent(this, PrivacyActivity::class.java))
        }
        zapian.setOnClickListener {
            startActivity(Intent(this, SwindleActivity::class.java))
        }

        // 输入框焦点回调
        loginUsername.setOnFocusChangeListener { _, hasFocus -> setLineColor(line1, hasFocus) }
        loginPassword.setOnFocusChangeListener { _, hasFocus -> setLineColor(line2, hasFocus) }
        loginUseFingerLogin.setOnClickListener {
            fingerLogin()
        }

        // 收键盘回调
        loginLogo.setOnClickListener {
            SoftKeyBoardUtil.hideSoftKeyBoard(this, it)
        }

        // Password edits re-check fingerprint visibility as well, because checkShowFingerLogin is
        // re-run on each change.
        loginPassword.addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(s: String) {
                refreshFingerLoginVisibility()
            }
        })

        // Touching the background hides the keyboard and consumes the event; performClick is
        // called so accessibility click handling still runs.
        loginBg.setOnTouchListener { v, _ ->
            SoftKeyBoardUtil.hideSoftKeyBoard(this, v)
            v.performClick()
            true
        }

        // 配置界面
        loginBtnSetting.setOnClickListener {
            // Request code 1000 is the one matched in onActivityResult to reload the address list
            // and config.
            gotoPageForResult(this, NetworkSettingScreen::class.java, 1000)
        }
    }

    private fun setupAddressSelection() {

        // 地址选择回调
        val addressHelper = LoginAddressHelper(
                activity = this,
                loginViewModel = loginViewModel,
                loadLoginLogo = AddressSelectionLogoFunction(this),
                refreshUI = RefreshUiAction(this)
        )
        // The helper receives the shared view model, this activity and the input views, so address
        // choices made there act on the same fields and storage this class uses.
        addressHelper.bind(
                loginAddress = loginAddress,
                loginUsername = loginUsername,
                loginPassword = loginPassword,
                loginUseFingerLogin = loginUseFingerLogin,
                loginVerifyCode = loginVerifyCode
        )
    }


    override fun onVpnAuthSuccess() {
        // This is the same view model instance as loginViewModel; the login that was held for VPN
        // auth continues in the suspend onVpnAuthSuccess.
        val viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        lifecycleScope.launch {
            onVpnAuthSuccess(viewModel)
        }

    }


    internal val loginCallback = object : FlowCollector<LoginStatus> {
        // Every emission hides the spinner first, then branches on the status type; UpdatePwd
        // opens the password screen without finishing this one.
        override suspend fun emit(value: LoginStatus) {
            loadingView.visibility = View.GONE
            when (value) {
                is LoginStatus.LoginSuccess -> loginSuccess()
                is LoginStatus.LoginError -> loginError(value.msg)
                is LoginStatus.BindDevice -> deviceBind(value.uid)
                is LoginStatus.UpdatePwd -> gotoPage(
                    this@LoginActivity,
                    UpdatePwdActivity::class.java
                )

                is LoginStatus.BindError -> bindError(value.errorMessage)
            }
        }
    }


    /**
     * A stored "scheme_weburl" is cleared before it is opened, so it is used once and later logins
     * go to MainActivity; finish() takes the login screen off the back stack.
     */
    private fun loginSuccess() {
        println("零信任测试:登录成功时间${System.currentTimeMillis()}")
        runOnUiThread { loadingView.visibility = View.GONE }
        BaseApplication.setLogin(true)
        DataManager.cacheOriganization()

        val scheme = getMMKVString(this, "scheme_weburl")
        if (!scheme.isNullOrEmpty()) {
            putMMKVString(this, "scheme_weburl", "")
            val intent = Intent(this, WebViewOpenOtherActivity::class.java)
            intent.putExtra("url", scheme)
            startActivity(intent)
        } else {
            gotoPage(this, MainActivity::class.java)
        }
        finish()
    }

    private fun loginError(exception: String) {
        logi(this, "LoginActivity", "loginError:$exception")
        showLoginError(exception)
    }

    override fun showMessage(msg: String) {
        ToastUtil.showShort(msg)
    }

    override fun pwdLogin(userName: String) {
        loginUsername.setText(userName)
        loginPassword.setText("")
    }

    override fun fingerLogin() {
        if (fingerDialog == null) {
            fingerDialog = FingerLoginDialog()
        }
        fingerDialog?.show(supportFragmentManager, "FINGER")
        loginUseFingerLogin.visibility = View.VISIBLE
    }

    override fun showLoginError(msg: String) {
        // Skipped when the activity is finishing or the app is in the background, as reported by
        // AppUtil.isBackground.
        if (!isFinishing && !AppUtil.isBackground(this)) {
            runOnUiThread {
                // Any exception from building or showing the dialog is caught and printed, so the
                // error is dropped and the app does not crash.
                try {
                    val infoDialog = InfoDialog()
                    val bundle = Bundle()
                    bundle.putString("title", getString(R.string.login_error))
                    bundle.putString("content", msg)
                    infoDialog.arguments = bundle
                    infoDialog.show(supportFragmentManager, "LOGIN_ERROR")
                    loadingView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun bindError(errorMessage: String) {
        loadingView.visibility = View.GONE
        // The username is passed as a lambda, so the helper reads the field's text at the time it
        // calls back.
        deviceBindHelper.showBindError(errorMessage) {
            loginUsername.text.toString()
        }
    }

    private fun deviceBind(uid: String) {
        loadingView.visibility = View.GONE
        // The helper's response is passed to presenter.bindUser together with the phone number,
        // the device id and the "login" source tag; a null presenter skips binding.
        deviceBindHelper.showDeviceBind(uid) { response ->
            response.let {
                presenter?.bindUser(
                    it,
                    com.td.ispirit2019.util.AppUtil.getTelePhone(),
                    com.td.ispirit2019.util.AppUtil.getDeviceId(),
                    "login"
                )
            }
        }
    }

    private fun setLineColor(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.alpha = 1.0f
        } else {
            view.alpha = 0.2f
        }
    }


    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * The button is dimmed to 0.4 and disabled until the countdown ends, and any earlier timer is
     * cancelled first so two timers never write the label.
     */
    internal fun onVerifyCodeSuccess() {
        ToastUtil.show(getString(R.string.verify_code_sended), 2000)
        loginVerifyCodeSubmit.alpha = 0.4f
        loginVerifyCodeSubmit.isEnabled = false
        //倒计时
        verifyCodeTimer?.run {
            cancel()
        }
        // 180000 ms with a 1000 ms step gives a three-minute countdown; onFinish restores full
        // alpha and re-enables the button.
        verifyCodeTimer = object : CountDownTimer(180000, 1000) {
            override fun onFinish() {
                loginVerifyCodeSubmit.text = getString(R.string.resend_no_time)
                loginVerifyCodeSubmit.isEnabled = true
                loginVerifyCodeSubmit.alpha = 1.0f
            }

            override fun onTick(millisUntilFinished: Long) {
                // Adding 1 rounds the seconds up; 179999 ms shows 180 and 500 ms shows 1, so the
                // label never shows 0.
                loginVerifyCodeSubmit.text =
                        getString(R.string.resend, millisUntilFinished / 1000 + 1)
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload runs for request code 1000 whatever the resultCode is.
        when (requestCode) {
            1000 -> {
                loginViewModel.reloadAddress()
                loginAddress.text = presenter?.initAddress()
                ApiRetrofit.getInstance().initRetrofit()
                // The login config and verify-code requirement are fetched before refreshUI, so
                // the refresh sees the updated flags; the fingerprint check after this block runs
                // without waiting for that coroutine.
                lifecycleScope.launch {
                    loginViewModel.getLoginConfig()
                    loginViewModel.needVerifyCode()
                    refreshUI()
                }
                refreshFingerLoginVisibility()
            }
        }
    }

    private fun checkShowFingerLogin(): Boolean {
        // An empty username forces "use_pwd", so the result is false; otherwise the stored
        // "use_finger" value must equal "<username>_<config ip>", for example "alice_" followed by
        // the IP, and the device must report fingerprint support.
        val loginWay = if (TextUtils.isEmpty(loginUsername.text.toString())) {
            "use_pwd"
        } else {
            getMMKVString(this, "login_way")
        }
        return loginWay == "use_finger" &&
                getMMKVString(this, "use_finger") ==
                "${loginUsername.text}_${com.td.ispirit2019.util.AppUtil.getLoginConfigIp()}" &&
                com.td.ispirit2019.util.AppUtil.hasFingerPring()
    }

    internal fun loadLoginLogo(baseUrl: String) {
        // The cache file name is the MD5 of the base URL plus "_login.jpg", so each server has its
        // own cached logo.
        val iconPath = FileConstant.iconCache + '/' + StringUtil.md5(baseUrl) + "_login.jpg"
        val iconExists = FileUtil.checkFileExist(iconPath)
        // 本地缓存的登录图标存在则加载，否则使用默认图标
        if (iconExists) {
            // If the file exists but cannot be decoded, the current image is left as it is and the
            // default logo is not set.
            val bitmap = BitmapFactory.decodeFile(iconPath)
            if (bitmap != null) {
                loginLogo.setImageBitmap(bitmap)
            }
        } else {
            loginLogo.setImageResource(R.mipmap.login_logo)
        }
    }

    private fun refreshFingerLoginVisibility() {
        if (checkShowFingerLogin()) {
            loginUseFingerLogin.visibility = View.VISIBLE
        } else {
            loginUseFingerLogin.visibility = View.GONE
        }
    }

    /**
     * Works on the text as typed: SMS off hides the row, an empty user list or an empty name shows
     * it, and otherwise a case-insensitive substring match decides; for example, the list
     * "alice,bob" with input "Al" shows it.
     */
    private fun updateVerifyCodeVisibility(inputUser: String) {
        val smsEnabled = getMMKVBool(this, "sms")
        var verifyVisible = false
        if (smsEnabled) {
            val smsUserList = getMMKVString(this, "smsShowUser")
            if (TextUtils.isEmpty(smsUserList)) {
                // 未配置用户列表时所有用户都需要验证码
                verifyVisible = true
            } else if (TextUtils.isEmpty(inputUser)) {
                verifyVisible = true
            } else {
                // 输入的用户名在列表中时显示验证码
                verifyVisible = smsUserList.contains(inputUser.lowercase(Locale.ROOT), ignoreCase = true)
            }
        }

        logi(
                this,
                "LoginActivity",
                "updateVerifyCodeVisibility sms=${getMMKVBool(this, "sms")}, userList=${getMMKVString(this, "smsShowUser")}, inputUser=$inputUser, visible=$verifyVisible"
        )
        loginVerifyCode.visibility = if (verifyVisible) View.VISIBLE else View.GONE
    }

    /**
     * Unlike updateVerifyCodeVisibility, this checks the saved "login_username" for emptiness but
     * matches the list against the field's current text.
     */
    private fun refreshVerifyCodeVisibility() {
        val smsEnabled = getMMKVBool(this, "sms")
        var verifyVisible = false
        if (smsEnabled) {
            val smsUserList = getMMKVString(this, "smsShowUser")
            if (TextUtils.isEmpty(smsUserList)) {
                // 未配置用户列表时所有用户都需要验证码
                verifyVisible = true
            } else {
                val mmkvUser = getMMKVString(this, "login_username", "")
                if (TextUtils.isEmpty(mmkvUser)) {
                    verifyVisible = true
                } else {
                    verifyVisible = smsUserList
                            .contains(loginUsername.text.toString().lowercase(Locale.ROOT), ignoreCase = true)
                }
            }
        }

        // These values are read again only for the log line below.
        val enableSms = getMMKVBool(this, "sms")
        val smsUserList = getMMKVString(this, "smsShowUser")
        val mmkvUser = getMMKVString(this, "login_username", "")
        logi(
                this,
                "LoginActivity",
                "refreshVerifyCodeVisibility sms=$enableSms, userList=$smsUserList, mmkvUser=$mmkvUser, inputUser=${loginUsername.text}, visible=$verifyVisible"
        )
        loginVerifyCode.visibility = if (verifyVisible) View.VISIBLE else View.GONE
    }

    internal fun refreshUI() {
        // The verify-code row is refreshed first, then the language switch.
        refreshVerifyCodeVisibility()

        val international = getMMKVBool(this, "international")
        if (international) {
            loginLanguageC.visibility = View.VISIBLE
            // A missing or unknown "currentLanguage" falls back to the zh-CN label, and zh-CN is
            // stored as the current language.
            var currentLabel = StringConfig.LANGUAGE_MAP[getMMKVString(this, "currentLanguage")]
            if (TextUtils.isEmpty(currentLabel)) {
                currentLabel = StringConfig.LANGUAGE_MAP["zh-CN"]
                putMMKVString(this, "currentLanguage", "zh-CN")
            }
            loginLanguage.text = currentLabel
        } else {
            // Without the international flag, every refresh switches to zh-CN through the helper
            // and hides the language switch.
            languageHelper.changeLanguage("zh-CN")
            loginLanguageC.visibility = View.GONE
        }
    }

    override fun showErrorMessage(errMsg: String) {
        // loginProgress is never bound in bindViews
        if (::loginProgress.isInitialized) {
            loginProgress.visibility = View.GONE
        }

        // The dialog is built and shown inside runOnUiThread, so this method can be called from
        // any thread.
        runOnUiThread {
            val alertDialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.info))
                    .setMessage(errMsg)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .create()
            alertDialog.show()
        }
    }

    override fun showWaterMark(): Boolean {
        return false

    }


}
