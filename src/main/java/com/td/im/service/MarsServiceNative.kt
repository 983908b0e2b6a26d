/*
 * Hosts the Mars networking stack inside an Android service and gives every client the same
 * MarsStub binder. onCreate first makes the stub the callback for the app, stn and sdt layers,
 * then calls Mars.init. Next it reads the long-link host and port from MMKV and hands them to
 * StnLogic. Last it starts Mars and asks for the long link. A reachability probe runs on an IO
 * coroutine and only prints its result, so it never delays setup.
 */
package com.td.im.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVString
import com.td.core.ext.loge
import com.td.core.ext.putMMKVString
import com.td.core.util.vpn.VpnInit
import com.td.im.NetworkUtils
import com.tencent.mars.BaseEvent
import com.tencent.mars.Mars
import com.tencent.mars.app.AppLogic
import com.tencent.mars.sdt.SdtLogic
import com.tencent.mars.stn.StnLogic
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarsServiceNative : Service() {

    /**
     * Drops a leading "[" and a trailing "]" each on its own after trimming, so " [::1] " becomes
     * "::1" and a plain host only loses whitespace.
     */
    private fun stripBracketsIfIpv6(host: String): String {
        return host.trim().removePrefix("[").removeSuffix("]")
    }

    companion object {
        private const val TAG = "ZZRLOG"
    }

    private lateinit var stub: MarsStub

    override fun onCreate() {
        super.onCreate()
        stub = MarsStub(applicationContext)

        // One stub answers all three callback interfaces, so account, device, task and push
        // queries all reach the same object.
        AppLogic.setCallBack(stub)
        StnLogic.setCallBack(stub)
        SdtLogic.setCallBack(stub)

        Mars.init(applicationContext, Handler(Looper.getMainLooper()))

        var imUrl = this.getMMKVString("imUrl", "")
        if (imUrl.isEmpty()) {
            // fall back to the host of the base url and remember it
            val base = this.getMMKVString("baseurl").lowercase()
            imUrl = Uri.parse(base).host.orEmpty()
            this.putMMKVString("imUrl", imUrl)
        }

        imUrl = stripBracketsIfIpv6(imUrl)

        val imPortLocalstr = this.getMMKVString("imPortLocal", "1188")
        // toInt throws NumberFormatException on a non-numeric stored port, which ends onCreate
        // before the long-link address is set.
        val port = imPortLocalstr.toInt()
        CoroutineScope(Dispatchers.IO).launch {
            val ok = NetworkUtils.isPortOpen(imUrl, port, 1500)
            println("zzrlog marsservice check im server $imUrl:$port reachable=$ok")
        }
        // Parses the same string again and gives the long link exactly one port.
        StnLogic.setLonglinkSvrAddr(imUrl, intArrayOf(imPortLocalstr.toInt()))
        StnLogic.setClientVersion(1)

        val vpnable = this.getMMKVBool("vpn_enable", false)
        // VPN setup happens only when the flag is set, and always before Mars.onCreate.
        if (vpnable) {
            VpnInit.getInstance().init(this.applicationContext)
        }
        Mars.onCreate(true)
        // The service always starts as foreground; later changes arrive through
        // MarsStub.setForeground.
        BaseEvent.onForeground(true)

        StnLogic.makesureLongLinkConnected()

        Log.i(TAG, "marsServiceNative  oncreate")
    }

    override fun onDestroy() {
        // Any Throwable from Mars.onDestroy is caught and logged, and super.onDestroy then does
        // not run.
        try {
            Log.i(TAG, "marsService  onDestroy")
            Mars.onDestroy()
            super.onDestroy()
        } catch (e: Throwable) {
            e.printStackTrace()
            this.loge(TAG, "Mars Destory 失败,错误原因:${e.message}")
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return stub
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.d("zzrlog", "mars service native unbind")
        return super.onUnbind(intent)
    }

}
