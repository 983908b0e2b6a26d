/*
 * Starts a password login to an L3 VPN from a VPNModel and mirrors the connection state into the
 * shared VPNSTATUS field. startVPNInitAndLogin first fetches the auth manager singleton, registers
 * this object as its login-result listener and sets an 8 connect timeout. It then adds a status
 * listener and starts the login. The outcome shows up through this object's listener methods and
 * through VPNSTATUS, which the status listener rewrites on each change.
 */
package com.td.vpn

import android.app.Activity
import android.app.Application

import com.garsadex.ssl.BaseMessage
import com.garsadex.ssl.IConstants
import com.garsadex.ssl.LoginResultListener
import com.garsadex.ssl.SFException
import com.garsadex.ssl.GarsadexAuthManager
import com.garsadex.ssl.StatusChangedReason
import com.garsadex.ssl.common.ErrorCode

import java.net.MalformedURLException
import java.net.URL

class LoginVPN : LoginResultListener {

    companion object {
        // 0 离线, 1 在线, 2 重连
        var VPNSTATUS = 0
    }

    private var mSFManager: GarsadexAuthManager? = null
    private val mVpnMode = IConstants.VPNMode.L3VPN

    /**
     * 初始化单例类
     */
    private fun initLoginParms() {
        // Called on every login attempt, so the field always holds the manager fetched for the
        // current attempt.
        mSFManager = GarsadexAuthManager.getInstance()
        if (mSFManager != null) {
            try {
                mSFManager!!.setLoginResultListener(this)
            } catch (e: SFException) {
            }
        }
        if (mSFManager != null) {
            // An SFException from registering the listener is swallowed, and the timeout is still
            // applied. The value matches the 8 used in LoginVPNActivity.
            mSFManager!!.setAuthConnectTimeOut(8)
        }
    }

    /**
     * 连接成功
     */
    override fun onLoginSuccess() {
    }

    /**
     * 连接进度
     */
    override fun onLoginProcess(progress: Int, msg: BaseMessage?) {
    }

    /**
     * 连接失败
     */
    override fun onLoginFailed(errorCode: ErrorCode?, message: String?) {
    }

    /**
     * 添加在线状态监听器
     */
    private fun addStatusChangedListener() {
        if (mSFManager != null) {
            mSFManager!!.addStatusChangedListener { vpnStatus: IConstants.VPNStatus?, reason: StatusChangedReason? ->
                if (vpnStatus == null) {
                    // A null status is recorded as offline.
                    VPNSTATUS = 0
                    return@addStatusChangedListener
                }
                // The reason argument is ignored; only the status decides the stored value. Any
                // status besides the three listed leaves VPNSTATUS unchanged.
                when (vpnStatus) {
                    IConstants.VPNStatus.VPNOFFLINE -> {
                        VPNSTATUS = 0
                    }
                    IConstants.VPNStatus.VPNONLINE -> {
                        VPNSTATUS = 1
                    }
                    IConstants.VPNStatus.VPNRECONNECTED -> {
                        VPNSTATUS = 2
                    }
                }
            }
        }
    }

    /**
     * 添加VPN用户 并登录
     */
    fun startVPNInitAndLogin(vpnModel: VPNModel?, application: Application, activity: Activity) {
        // Runs before the try, so the manager and its login listener are set up even when the
        // address later proves invalid and no login starts.
        initLoginParms()
        try {
            addStatusChangedListener()
            // A null model or a malformed address makes URL throw MalformedURLException, which is
            // caught below.
            val url = URL(vpnModel?.vpnAddress)
            // Name and password are passed on as given, even when null. The result is reported
            // through this object's LoginResultListener methods and the status listener, not
            // returned here.
            mSFManager!!.startPasswordAuthLogin(
                application,
                activity,
                mVpnMode,
                url,
                vpnModel?.vpnUserName,
                vpnModel?.vpnPwd
            )
        } catch (e: SFException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

    }
}
