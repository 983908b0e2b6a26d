package com.td.core.util.vpn

import android.content.Context

/**
 * Holds the application context for the VPN SDK's process-wide listeners, once the SDK is initialised.
 */
class GlobalListenerManager private constructor() {

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    companion object {
        private val instance = GlobalListenerManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
