package com.td.ispirit2019.listener

import android.net.ConnectivityManager
import android.net.Network
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.util.AppUtil

/**
 * Watches the network while the main screen is up. When a network comes back after all were
 * lost, the session is synced again, which also makes sure the IM long link reconnects. The
 * first onAvailable, which comes right after registering, only records that a network is up.
 */
class NetworkChangeListener : ConnectivityManager.NetworkCallback() {

    private val TAG = "NetworkChangeListener"

    @Volatile
    private var wasLost = false

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        AppUtil.log(TAG, "network available:$network")
        if (wasLost && BaseApplication.isLogin) {
            wasLost = false
            AppUtil.syncSession(null)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        AppUtil.log(TAG, "network lost:$network")
        wasLost = true
    }
}
