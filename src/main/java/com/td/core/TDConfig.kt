/*
 * Holds app constants and a one-time MMKV setup. init initializes MMKV only on its first call, and
 * TDApplication calls it before any stored setting is read.
 */
package com.td.core

import android.content.Context
import com.tencent.mmkv.MMKV

class TDConfig {

    companion object {
        const val BUGLY_APPID = "YOUR_BUGLY_APP_ID"
        const val TONGDA_LOG: String = "TDLOG"
        const val TONGDA_WEB: String = "TDWEB"
        const val PROJECT_SANDBOX_DIRECTORY: String = "sendbox_dir"
        const val SECRET_KEY: String = "YOUR_SECRET_KEY"
        private var mmkvInit = false
        fun init(context: Context) {
            if (mmkvInit) {
                return
            }
            mmkvInit = true
            MMKV.initialize(context)
        }
    }

}
