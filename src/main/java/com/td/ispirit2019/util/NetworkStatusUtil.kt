/*
 * Reads the active network's transports from ConnectivityManager through the application context
 * on every access, so the result is never cached.
 */
package com.td.ispirit2019.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.td.core.TDApplication

/**
 * The current network, as the web pages ask for it: "wifi", "mobile", "ethernet", "other" or
 * "none".
 */
object NetworkStatusUtil {

    val networkState: String
        get() {
            // No service, no active network or no capabilities all give "none".
            val cm = TDApplication.TD_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return "none"
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
            // Checks run in this order, so a network listing several transports reports the first
            // match.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        }
}
