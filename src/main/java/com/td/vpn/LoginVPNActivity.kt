/*
 * Screen that edits VPN settings, logs in with them and returns the updated VPNModel to the caller
 * as the activity result. onCreate fills the fields from the incoming model. The login button
 * copies every field and checkbox into vpnModel, checks that the address parses as a URL with a
 * host, then registers listeners on the auth manager and starts a password login. A successful
 * login sets LoginVPN.VPNSTATUS to 1, reads the checkboxes again and finishes with RESULT_OK. The
 * back arrow returns a result without logging in.
 */
package com.td.vpn

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.garsadex.ssl.BaseMessage
import com.garsadex.ssl.IConstants
import com.garsadex.ssl.LoginResultListener
import com.garsadex.ssl.RandCodeListener
import com.garsadex.ssl.SFException
import com.garsadex.ssl.GarsadexAuthManager
import com.garsadex.ssl.StatusChangedReason
import com.garsadex.ssl.common.ErrorCode
import com.td.ispirit_hw.R

import java.net.URL

class LoginVPNActivity : AppCompatActivity(), LoginResultListener, RandCodeListener {
    private var mSFManager: GarsadexAuthManager? = null
    private val mVpnMode = IConstants.VPNMode.L3VPN
    /**
     * Starts as a default model and is replaced by the intent's model, if there is one. This
     * object is what gets returned to the caller.
     */
    private var vpnModel = VPNModel()

    override fun onLoginSuccess() {
        Toast.makeText(this,"连接成功",Toast.LENGTH_LONG).show()
        LoginVPN.VPNSTATUS = 1
        // The checkboxes are read again because the user may change them after pressing login. The
        // text fields are not, so the returned address, name and password are the ones used for
        // the login.
        vpnModel.vpnKeepPwd = findViewById<AppCompatCheckBox>(R.id.check_rember_pwd).isChecked
        vpnModel.vpnAutoLogin = findViewById<AppCompatCheckBox>(R.id.auto_login).isChecked
        vpnModel.vpnEnable = findViewById<AppCompatCheckBox>(R.id.vpn_enable).isChecked
        val intent = Intent()
        intent.putExtra("vpnModel" , vpnModel)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onLoginProcess(progress: Int, msg: BaseMessage?) {

    }

    override fun onLoginFailed(errorCode: ErrorCode?, message: String?) {
        Toast.makeText(this,"连接失败",Toast.LENGTH_LONG).show()
    }

    override fun onShowRandCode(randCode: Drawable?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_vpn)
        val model : VPNModel?
        if (Build.VERSION.SDK_INT >= 33) {
            model = intent.getParcelableExtra("vpnModel", VPNModel::class.java)
        } else {
            model = intent.getParcelableExtra("vpnModel")
        }
        // With no incoming model, the method returns before any click handler is attached. The
        // back arrow and login button then do nothing, and the fields keep their layout defaults.
        if (model == null) return
        vpnModel = model
        findViewById<AppCompatEditText>(R.id.et_username).setText(vpnModel.vpnUserName)
        findViewById<AppCompatEditText>(R.id.et_server_address).setText(vpnModel.vpnAddress)
        findViewById<AppCompatCheckBox>(R.id.check_rember_pwd).isChecked = vpnModel.vpnKeepPwd
        // The password is shown only when the keep-password flag is set; otherwise it must be
        // typed again.
        if(vpnModel.vpnKeepPwd) {
            findViewById<AppCompatEditText>(R.id.et_pwd).setText(vpnModel.vpnPwd)
        }
        findViewById<AppCompatCheckBox>(R.id.auto_login).isChecked = vpnModel.vpnAutoLogin
        findViewById<AppCompatCheckBox>(R.id.vpn_enable).isChecked = vpnModel.vpnEnable
        findViewById<AppCompatImageView>(R.id.left_back).setOnClickListener {
            // Only the checkboxes are copied here. Edited address, name or password text is
            // returned only if login was pressed earlier.
            vpnModel.vpnKeepPwd = findViewById<AppCompatCheckBox>(R.id.check_rember_pwd).isChecked
            vpnModel.vpnAutoLogin = findViewById<AppCompatCheckBox>(R.id.auto_login).isChecked
            vpnModel.vpnEnable = findViewById<AppCompatCheckBox>(R.id.vpn_enable).isChecked
            val intent = Intent()
            intent.putExtra("vpnModel" , vpnModel)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<AppCompatButton>(R.id.login_btn_login_vpn).setOnClickListener {
            startVPNInitAndLogin()
        }
    }

    private fun startVPNInitAndLogin() {
        // Ignores a click that arrives after finish() has been called.
        if (this.isFinishing) return
        initLoginParms()
        try {
            vpnModel.vpnAddress = findViewById<AppCompatEditText>(R.id.et_server_address).text.toString()
            vpnModel.vpnUserName = findViewById<AppCompatEditText>(R.id.et_username).text.toString()
            vpnModel.vpnPwd = findViewById<AppCompatEditText>(R.id.et_pwd).text.toString()
            vpnModel.vpnKeepPwd = findViewById<AppCompatCheckBox>(R.id.check_rember_pwd).isChecked
            vpnModel.vpnAutoLogin = findViewById<AppCompatCheckBox>(R.id.auto_login).isChecked
            vpnModel.vpnEnable = findViewById<AppCompatCheckBox>(R.id.vpn_enable).isChecked
            var url: URL? = null
            try {
                url = URL(vpnModel.vpnAddress)
                require(!TextUtils.isEmpty(url.host))
            } catch (e: Exception) {
                Toast.makeText(this, "vpn地址不符合url规范，是否忘记添加https://或者http://", Toast.LENGTH_LONG).show()
                return
            }
            // Listeners are added only once the address is valid, so an invalid entry leaves the
            // manager as initLoginParms set it.
            addStatusChangedListener()
            mSFManager!!.startPasswordAuthLogin(application, this, mVpnMode, url, vpnModel.vpnUserName, vpnModel.vpnPwd)
        } catch (e: SFException) {
            e.printStackTrace()
        }
    }

    private fun addStatusChangedListener() {
        mSFManager!!.addStatusChangedListener { vpnStatus: IConstants.VPNStatus?, reason: StatusChangedReason? ->
            LoginVPN.VPNSTATUS = when (vpnStatus) {
                IConstants.VPNStatus.VPNOFFLINE -> 0
                IConstants.VPNStatus.VPNONLINE -> 1
                IConstants.VPNStatus.VPNRECONNECTED -> 2
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    private fun initLoginParms() {
        mSFManager = GarsadexAuthManager.getInstance()
        if (null != mSFManager) {
            try {
                // An SFException here is ignored, and the timeout below is still set.
                mSFManager!!.setLoginResultListener(this)
            } catch (e: SFException) {
            }
        }
        //设置验证超时时间为8s
        if (null != mSFManager) {
            mSFManager!!.setAuthConnectTimeOut(8)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 is forwarded to the auth manager. Every result, code 1 included,
        // still reaches the superclass.
        if (requestCode == 1) {
            if (null != mSFManager) {
                mSFManager!!.onActivityResult(requestCode, resultCode)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


}
