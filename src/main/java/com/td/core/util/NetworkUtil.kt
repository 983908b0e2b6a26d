package com.td.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtil {

    /** 没有网络 */
    const val NETWORK_NONE = 0

    /** WIFI网络 */
    const val NETWORK_WIFI = 1

    /** 移动网络 */
    const val NETWORK_MOBILE = 2

    /** 其他网络(以太网等) */
    const val NETWORK_OTHER = 3

    /**
     * 当前网络类型: 1 is Wi-Fi (NETWORK_WIFI), 2 mobile, 3 any other transport, 0 none.
     */
    fun getAPNType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return NETWORK_NONE
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NETWORK_NONE
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_MOBILE
            else -> NETWORK_OTHER
        }
    }

    /**
     * Tells what kind of address an address or URL holds: "ipv6", "ipv4" (an IPv4 address or a
     * host name, which the callers handle alike), or "Neither" (anything else). A scheme (http://,
     * https://), a path and a port are ignored, and an IPv6 address may be written in [ ].
     */
    fun validIPAddressAll(address: String): String {
        var host = address.trim()
        val schemeEnd = host.indexOf("://")
        if (schemeEnd >= 0) host = host.substring(schemeEnd + 3)
        val slash = host.indexOf('/')
        if (slash >= 0) host = host.substring(0, slash)
        if (host.startsWith("[")) {
            val close = host.indexOf(']')
            return if (close > 0 && isIPv6(host.substring(1, close))) "ipv6" else "Neither"
        }
        // Two colons or more can only be an IPv6 address; one colon separates a port.
        if (host.count { it == ':' } >= 2) {
            return if (isIPv6(host)) "ipv6" else "Neither"
        }
        val colon = host.indexOf(':')
        if (colon >= 0) host = host.substring(0, colon)
        return if (isIPv4(host) || isHostName(host)) "ipv4" else "Neither"
    }

    /** Labels of letters, digits and inner hyphens, the last one not all digits (oa.example.com, localhost). */
    private fun isHostName(host: String): Boolean =
        host.length <= 253 && host.split(".").let { labels ->
            labels.all { it.matches(Regex("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?")) } &&
                    !labels.last().all { it.isDigit() }
        }

    private fun isIPv4(host: String): Boolean {
        val parts = host.split(".")
        if (parts.size != 4) return false
        return parts.all { part ->
            part.isNotEmpty() && part.length <= 3 && part.all { it.isDigit() } &&
                    part.toInt() <= 255 && !(part.length > 1 && part.startsWith("0"))
        }
    }

    private fun isIPv6(host: String): Boolean {
        // A zone id (fe80::1%wlan0) is not part of the address.
        val address = host.substringBefore('%')
        if (address.isEmpty()) return false
        val doubleColon = address.indexOf("::")
        if (doubleColon != address.lastIndexOf("::")) return false
        val groups = if (doubleColon >= 0) {
            val head = address.substring(0, doubleColon)
            val tail = address.substring(doubleColon + 2)
            (if (head.isEmpty()) emptyList() else head.split(":")) +
                    (if (tail.isEmpty()) emptyList() else tail.split(":"))
        } else {
            address.split(":")
        }
        // The last group may be an embedded IPv4 address (::ffff:1.2.3.4), which counts as two.
        var count = 0
        groups.forEachIndexed { i, group ->
            if (i == groups.size - 1 && group.contains('.')) {
                if (!isIPv4(group)) return false
                count += 2
            } else {
                if (group.isEmpty() || group.length > 4 || !group.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) return false
                count++
            }
        }
        return if (doubleColon >= 0) count < 8 else count == 8
    }
}
