/*
 * Sets up app-wide state before any screen runs. attachBaseContext initializes MMKV through
 * TDConfig and only then applies the stored "currentLanguage", because reading that setting needs
 * MMKV to be ready. onCreate publishes the application context in TD_CONTEXT, loads the native
 * libraries, and opens the xlog appender, so later Log calls are written to per-process files.
 */
package com.td.core

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.multidex.MultiDexApplication
import com.td.core.ext.getMMKVString
import com.td.core.util.LanguageUtil
import com.td.core.util.SdCardUtil
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

open class TDApplication : MultiDexApplication() {

    companion object {

        var appIsBack = false

        lateinit var TD_CONTEXT : Context

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        TDConfig.init(this)
        LanguageUtil.changeAppLanguage(base, getMMKVString("currentLanguage"))
    }

    override fun onCreate() {
        super.onCreate()
        TD_CONTEXT = applicationContext
        // Loaded before marsxlog, whose native code links against the shared C++ runtime.
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
        openXlog()
    }

    private fun openXlog(){
        try{
            val pid = Process.myPid()
            val am: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var process: String? = null
            // Finds this process's name by matching its pid. If nothing matches, the method
            // returns and Log keeps its default implementation.
            for (appProcess in am.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    process = appProcess.processName
                    break
                }
            }
            if(process==null) return
            val logPath = SdCardUtil.getPrivateCachePath(this) + "/logs"
            // Log file prefix includes the sub-process name after ':' if any
            val namePrefix = if (process.indexOf(":") == -1) {
                "tongda"
            } else {
                // For example, a process named "app:push" yields the prefix "tongda_push", while
                // the main process gets plain "tongda".
                val tag = process.substring(process.indexOf(":") + 1)
                "tongda_$tag"
            }
            Xlog.appenderOpen(1, 0, SdCardUtil.getPrivateCachePath(this) + "/xlog", logPath, namePrefix, 0, "")
            Xlog.setConsoleLogOpen(true)
            Log.setLogImp(Xlog())
        }catch (e:Exception){
            // Any failure here leaves the app running without the file log appender.
            e.printStackTrace()
        }

    }

}
