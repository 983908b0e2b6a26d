/*
 * Drives the second-factor steps that the VPN SDK reports after a login attempt. It receives
 * progress, success and failure through the SDK listener methods and opens a modal dialog for each
 * step it supports. For an SMS step, the dialog shows the phone number, starts a resend countdown
 * and submits the typed code. For a renew-password step, it checks the new and confirmation fields
 * and submits the old and new passwords. Results go to the host through VpnAuthCallback. A flag
 * and the new password are kept from the password submit until onAuthSuccess saves that password.
 */
package com.td.ispirit2019.manager

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.garsadex.sdk.SFUemSDK
import com.garsadex.sdk.base.SFAuthResultListener
import com.garsadex.sdk.base.SFAuthType
import com.garsadex.sdk.base.SFBaseMessage
import com.garsadex.sdk.base.SFChangePswMessage
import com.garsadex.sdk.base.SFRegetSmsListener
import com.garsadex.sdk.base.SFSmsMessage
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.tencent.mmkv.MMKV

/**
 * Vpn认证管理类
 */
class VpnAuthManager(
    private val activity: Activity,
    private val callback: VpnAuthCallback
) : SFAuthResultListener, SFRegetSmsListener {

    /**
     * Only the SMS dialog is stored here, so closeDialog dismisses that dialog and no other.
     */
    private var mAuthDialog: AlertDialog? = null
    private var mSmsCodeDialogView: View? = null

    /**
     * Set to true just before a validated password change is submitted; onAuthSuccess reads it to
     * decide whether to save the new password.
     */
    private var needUpdateVpnPassword = false
    /**
     * Filled by buildAuthParams after validation passes; saved under "vpn_pwd" only when it is
     * non-empty.
     */
    private var newVpnPassword = ""

    /**
     * Resend countdown in seconds, used when the SDK reports a negative countdown.
     */
    val DEFAULT_SMS_COUNTDOWN_TIME = 30

    /**
     * All dialog work is posted to the UI thread, so this method can be called from any thread.
     */
    private fun showAuthDialog(authType: SFAuthType, message: SFBaseMessage) {
        activity.runOnUiThread {
            // Dismisses any SMS dialog that is still open, so a new step never stacks a second
            // one.
            closeDialog()
            // 目前只支持短信认证
            val authDialogTitle = "短信认证"
            val dialogViewLayout = R.layout.dialog_sms
            // An empty authId makes the resend button call regetSmsCode instead of
            // regetSmsCodeWidthAuthId.
            val authId = ""
            if (TextUtils.isEmpty(authDialogTitle)) {
                callback.showLoginError("VPN登录失败,暂不支持此种认证类型($authType)")
                return@runOnUiThread
            }
            handlerOtherSecondAuth(authDialogTitle, dialogViewLayout, authType, message, authId)
        }
    }

    private fun closeDialog() {
        if (mAuthDialog != null && mAuthDialog != null && mAuthDialog!!.isShowing) {
            mAuthDialog!!.dismiss()
            mAuthDialog = null
        }
    }

    /**
     * Builds the SMS dialog, which can't be cancelled. Submit shows loading and sends the typed
     * code under the key "svpn_inputsms"; loading is hidden again in onAuthFailed or
     * onAuthProgress.
     */
    private fun handlerOtherSecondAuth(
        dialogTitle: String, viewLayoutId: Int,
        authType: SFAuthType, message: SFBaseMessage, authId: String
    ) {
        val view = createDialogView(authType, viewLayoutId, message, authId)
        mAuthDialog = AlertDialog.Builder(activity)
            .setTitle(dialogTitle)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton("提交") { dialog, which ->
                closeDialog()
                callback.showLoading()
                val authParams = HashMap<String, String>()
                // The code is read from the same inflated view, so the field id must exist in the
                // layout passed in.
                val et_code = view.findViewById<EditText>(R.id.et_verficationCode)
                authParams["svpn_inputsms"] = et_code.text.toString()
                SFUemSDK.getInstance().doSecondaryAuth(SFAuthType.AUTH_TYPE_SMS, authParams)
            }
            .setNegativeButton(R.string.cancel) { dialogg, which -> closeDialog() }.create()
        if (mAuthDialog != null) {
            mAuthDialog!!.show()
        }
    }

    /**
     * Inflates the given layout; only the SMS type gets its views wired, and any other type
     * returns the bare inflated view.
     */
    private fun createDialogView(
        sfAuthType: SFAuthType, layoutId: Int,
        message: SFBaseMessage, authId: String
    ): View {
        val layoutInflater = activity.layoutInflater
        val dialogView = layoutInflater.inflate(layoutId, null)
        when (sfAuthType) {
            SFAuthType.AUTH_TYPE_SMS -> {
                mSmsCodeDialogView = dialogView
                val tv_hint = dialogView.findViewById<TextView>(R.id.tv_tel)
                val bt_getSmsCode = dialogView.findViewById<Button>(R.id.bt_getVerficationCode)
                // The button is disabled on tap so repeated taps can't request several codes; the
                // SDK reports the resend result to onRegetSmsCode.
                bt_getSmsCode.setOnClickListener { v ->
                    v.isEnabled = false
                    if (authId.length > 0) {
                        SFUemSDK.getInstance().sfAuth.regetSmsCodeWidthAuthId(
                            authId,
                            this@VpnAuthManager
                        )
                    } else {
                        SFUemSDK.getInstance().sfAuth.regetSmsCode(this@VpnAuthManager)
                    }
                }
                // Precondition: an SMS step must come with an SFSmsMessage, or this cast throws
                // ClassCastException.
                val smsMsg = message as SFSmsMessage
                val phoneNumber = smsMsg.phoneNum
                if (TextUtils.isEmpty(phoneNumber)) {
                    tv_hint.text = "获取手机号失败"
                } else {
                    tv_hint.text = "手机号:$phoneNumber"
                }
                if (smsMsg.isStillValid()) {
                    // 提示仍有效
                    ToastUtil.showShort("上次发送的短信验证码仍在有效期")
                }
                // 短信验证码倒计时
                smsCountDownTimer(bt_getSmsCode, smsMsg.countDown)
            }
            else -> {
            }
        }
        return dialogView
    }

    /**
     * Shows a per-second countdown on the resend button and keeps it disabled until the countdown
     * ends. For example, countDown 45 gives a 45000 ms timer with ticks about "45秒后重新发送", "44…"
     * down to the finish; countDown -1 falls back to 30 s. A countdown of 0 is kept as is, so the
     * timer finishes almost at once and the button is enabled.
     */
    private fun smsCountDownTimer(button: Button, countDown: Int) {
        var time = countDown
        if (time < 0) {
            time = DEFAULT_SMS_COUNTDOWN_TIME
        }
        val countDownTimer = object : CountDownTimer((time * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left come from integer division, so 29999 ms shows as 29.
                button.text = (millisUntilFinished / 1000).toString() + "秒后重新发送"
                button.setTextColor(Color.parseColor("#708090"))
                button.isEnabled = false
            }

            override fun onFinish() {
                button.text = "重新发送"
                button.setTextColor(Color.parseColor("#000000"))
                button.isEnabled = true
            }
        }
        countDownTimer.start()
    }

    /**
     * 继续认证成功
     */
    override fun onAuthSuccess(message: SFBaseMessage?) {
        // Saves the password only after a password change was submitted in this session; a plain
        // SMS success skips this and just reports success.
        if (needUpdateVpnPassword && !TextUtils.isEmpty(newVpnPassword)) {
            ToastUtil.showShort(activity.getString(R.string.update_success))
            MMKV.defaultMMKV().encode("vpn_pwd", newVpnPassword)
        }
        callback.onVpnAuthSuccess()

    }

    /**
     * 继续认证失败(后台)
     * @param message
     */
    override fun onAuthFailed(message: SFBaseMessage?) {
        callback.hideLoading()
        // Builds a line from the stored server and name with an empty default for each; it is only
        // printed to standard output.
        var loginType = "vpn登录 ${getMMKVString("vpn_server", "")},${getMMKVString("vpn_name", "")}"
        println(loginType)
        // Kotlin string templates turn a null message or error string into the text "null".
        callback.showLoginError("vpn登录失败" + message?.mErrStr)
    }

    override fun onRegetSmsCode(success: Boolean, message: SFSmsMessage?) {
    }

    /**
     * Hides loading first, then opens the dialog for the next step; any type other than SMS or
     * renew password is reported as a login error.
     */
    override fun onAuthProgress(nextAuthType: SFAuthType, message: SFBaseMessage) {
        callback.hideLoading()
        when (nextAuthType) {
            SFAuthType.AUTH_TYPE_SMS// 短信认证
            -> showAuthDialog(nextAuthType, message)
            SFAuthType.AUTH_TYPE_RENEW_PASSWORD//修改密码
            -> showUpdatePwdDialog(nextAuthType, message)
            else -> callback.showLoginError(activity.getString(R.string.von_login_error, nextAuthType))
        }
    }

    /**
     * Builds the forced password-change dialog. It is shown directly and not stored in
     * mAuthDialog. Each of the three password fields gets its own show/hide toggle.
     */
    fun showUpdatePwdDialog(authType: SFAuthType, message: SFBaseMessage) {
        val layoutInflater = activity.layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.dialog_force_update_pwd, null)
        val tv_policy_msg = dialogView.findViewById<TextView>(R.id.tv_policy)
        val et_newpwd = dialogView.findViewById<EditText>(R.id.et_newpwd)
        val pasd_original = dialogView.findViewById<EditText>(R.id.et_oldpwd)
        val et_renewpwd = dialogView.findViewById<EditText>(R.id.et_renewpwd)
        bindPwdToggle(dialogView.findViewById(R.id.login_pwd_show1), pasd_original)
        bindPwdToggle(dialogView.findViewById(R.id.login_pwd_show2), et_newpwd)
        bindPwdToggle(dialogView.findViewById(R.id.login_pwd_show3), et_renewpwd)
        var policyMsg = ""
        // Policy text comes only from an SFChangePswMessage; any other message type shows the
        // no-policy string.
        if (message is SFChangePswMessage) {
            policyMsg = message.policyMsg
        }
        if (TextUtils.isEmpty(policyMsg)) {
            tv_policy_msg.setText(R.string.str_no_policy)
        } else {
            tv_policy_msg.text = activity.getString(R.string.str_policy_hint) + "\n" + policyMsg
        }
        AlertDialog.Builder(activity)
            .setTitle("修改密码")
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton("提交") { d, which ->
                closeDialog()
                var authParams = HashMap<String, String>()
                // Returns an empty string on success, having filled authParams; otherwise it
                // returns error text, and nothing is sent.
                val errMessage = buildAuthParams(authType, dialogView, authParams);
                if (TextUtils.isEmpty(errMessage)) {
                    needUpdateVpnPassword = true
                    SFUemSDK.getInstance().doSecondaryAuth(authType, authParams)
                } else {
                    callback.showErrorMessage(errMessage.toString())
                }
            }
            .setNegativeButton(R.string.cancel) { dialog, which -> closeDialog() }.create().show()
    }

    /**
     * Checks the password form and fills the request map. The new and confirmation fields must be
     * non-empty and equal; the old password is not checked. For example, "abc" and "abd" return
     * the mismatch text and leave the map and newVpnPassword unchanged. On success it sets
     * "pripsw" and "newpsw" and remembers the new password.
     */
    private fun buildAuthParams(
        authType: SFAuthType, dialogView: View?,
        authParams: HashMap<String, String>
    ): CharSequence {
        val et_newpwd = dialogView?.findViewById<EditText>(R.id.et_newpwd)
        val pasd_original = dialogView?.findViewById<EditText>(R.id.et_oldpwd)
        val et_renewpwd = dialogView?.findViewById<EditText>(R.id.et_renewpwd)

        bindPwdToggle(dialogView?.findViewById(R.id.login_pwd_show1), pasd_original)
        bindPwdToggle(dialogView?.findViewById(R.id.login_pwd_show2), et_newpwd)
        bindPwdToggle(dialogView?.findViewById(R.id.login_pwd_show3), et_renewpwd)

        val originalPwd = pasd_original?.text.toString()
        val newPwd = et_newpwd?.text.toString()
        val reNewPwd = et_renewpwd?.text.toString()
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(reNewPwd)) {
            return "新密码不能为空"
        }
        if (newPwd != reNewPwd) {
            return "新密码与确认密码不一致"
        }
        authParams["pripsw"] = originalPwd
        authParams["newpsw"] = newPwd
        newVpnPassword = newPwd
        return ""
    }

    /**
     * The toggle's tag holds whether the field is visible; a missing tag counts as hidden, so the
     * first tap shows the text.
     */
    private fun bindPwdToggle(toggle: AppCompatImageView?, editText: EditText?) {
        toggle?.setOnClickListener {
            val show = toggle.tag as Boolean? ?: false
            toggle.tag = !show
            if (toggle.tag as Boolean) {
                editText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Only the show path changes inputType; the hide path changes only the
                // transformation method.
                editText?.inputType = EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                toggle.setImageResource(R.mipmap.login_password_show)
            } else {
                toggle.setImageResource(R.mipmap.login_password_un_show)
                editText?.transformationMethod = PasswordTransformationMethod.getInstance()
            }

            // 输入框光标位置编辑
            editText?.setSelection(editText.text.toString().length)
        }
    }

    /**
     * Implemented by the host screen; this class only calls these methods and never implements
     * them.
     */
    interface VpnAuthCallback {
        fun onVpnAuthSuccess()
        fun showLoading()
        fun hideLoading()
        fun showLoginError(msg: String)
        fun showErrorMessage(errMsg: String)

    }

}
