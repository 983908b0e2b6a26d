/*
 * Resolves host names for OkHttp through the system resolver but keeps only IPv4 addresses.
 */
package com.td.ispirit2019.network

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

object Ipv4OnlyDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return Dns.SYSTEM.lookup(hostname).filterIsInstance<Inet4Address>().ifEmpty {
                throw UnknownHostException("No IPv4 address found for $hostname")
            }
        } catch (e: Exception) {
            // The empty-result exception is also caught here, so it surfaces as "DNS resolution
            // failed for host: No IPv4 address found…".
            throw UnknownHostException("DNS resolution failed for $hostname: ${e.message}")
        }
    }
}
