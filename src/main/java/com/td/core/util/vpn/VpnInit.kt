package com.td.core.util.vpn

import android.content.Context
import android.widget.Toast
import com.garsadex.sdk.SFUemSDK
import com.garsadex.sdk.base.SFSDKMode

class VpnInit {
    companion object {
        /**
         * Kotlin lazy is synchronized by default, so one instance is shared across threads.
         */
        val instance by lazy {
            VpnInit()
        }

        @JvmStatic
        fun getInstance() = instance
    }

    fun init(base: Context) {
        initSdk(base)
        GlobalListenerManager.getInstance().init(base)
    }

    private fun initSdk(context: Context) {
        // mode is fixed here, so only the first when branch runs; the Toast branch is reached only
        // for a mode not listed.
        val mode = SFSDKMode.MODE_SUPPORT_MUTABLE;  // 切换 SDK的工作模式
        when (mode) {
            SFSDKMode.MODE_VPN, SFSDKMode.MODE_SUPPORT_MUTABLE -> SFUemSDK.getInstance()
                .initSDK(context, mode, 10, null)

            SFSDKMode.MODE_VPN_SANDBOX -> SFUemSDK.getInstance()
                .initSDK(context, mode, 10, null)

            SFSDKMode.MODE_SANDBOX -> SFUemSDK.getInstance()
                .initSDK(context, mode, 8, null)

            else -> Toast.makeText(context, "SDK模式错误", Toast.LENGTH_LONG).show()
        }
    }
}
