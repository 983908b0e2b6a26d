/*
 * Reports whether device location is switched on through GPS or the network provider.
 */
package com.td.ispirit2019.util

import android.content.Context
import android.location.LocationManager

object LocationUtils {

    /**
     * 定位服务是否开启: GPS or network location is switched on.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        // A missing LocationManager counts as off.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
