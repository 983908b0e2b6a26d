/*
 * Reads the stored "vpn_enable" flag through getMMKVBool, giving false when unset.
 */
package com.td.ispirit2019.util

import com.td.core.ext.getMMKVBool

object VPNUtil {
    /**
     * 是否需要走 VPN
     */
    fun needVPN(): Boolean {
        return getMMKVBool("vpn_enable", false)
    }
}
