/*
 * Application class that stores the global context, installs a lifecycle listener, an RxJava error
 * handler and the shared OkHttp client, and starts the VPN early when the vpn_enable setting is
 * on. Android calls attachBaseContext before onCreate, so the VPN start runs before context is
 * assigned.
 */
package com.td.ispirit2019.base

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import com.td.core.TDApplication
import com.td.core.ext.getMMKVBool
import com.td.core.util.vpn.VpnInit
import com.td.ispirit2019.listener.ActivityLifecycleListener
import com.td.ispirit2019.network.interceptor.CustomInterceptor
import com.td.ispirit2019.util.AppUtil
import com.tencent.mars.xlog.Log
import com.zhy.http.okhttp.OkHttpUtils
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class BaseApplication : TDApplication() {
    private val TAG = "com.td.ispirit2019.BaseApplication"

    override fun onCreate() {
        super.onCreate()
        try {
            context = this
            registerActivityLifecycleCallbacks(ActivityLifecycleListener())
            // Errors that RxJava cannot deliver are logged here instead of reaching its default
            // handling, which rethrows them.
            RxJavaPlugins.setErrorHandler { AppUtil.log(TAG, "requestError,message:${it.message}") }
            OkHttpUtils.initClient(OkHttpClient.Builder().addInterceptor(CustomInterceptor()).connectTimeout(3, TimeUnit.SECONDS).build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if(getMMKVBool(this,"vpn_enable", false)){
            VpnInit.getInstance().init(base)
        }
    }

    companion object {
        val ZZRTAG = "ZZRLOG"
        var sendNewNotify = true
        var isLogin = false
        lateinit var context: Context
            private set

        /**
         * The JVM names avoid a clash with the setter and getter that Kotlin generates for isLogin
         * and context.
         */
        @JvmName("setLoginState")
        fun setLogin(login: Boolean) {
            isLogin = login
        }

        @JvmName("obtainContext")
        fun getContext(): Context = context
        /**
         * BaseWaterMarkActivity uses this as the watermark background, and when it is null onStart
         * adds no watermark.
         */
        var mDrawable: BitmapDrawable? = null
        var appIsSyncSession = false
    }
    override fun onTerminate() {
        Log.i(TAG, "application terminated")
        super.onTerminate()
        Log.appenderClose()
    }
}
