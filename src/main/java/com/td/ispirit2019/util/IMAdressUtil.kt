/*
 * Chooses an IM server address from a JSON cluster description and stores its host and port with
 * putMMKVString. parseImCluster first looks for a "special" object keyed by the host part of the
 * OA address, then falls back to a top-level "addr" array. Either list goes to loginImByImAddrs,
 * which picks one entry by DataManager.current_id modulo the list size, and loginImByImAddr parses
 * and stores it. The result is true only when a usable "host:port" entry was stored, and malformed
 * JSON gives false.
 */
package com.td.ispirit2019.util

import com.td.core.ext.putMMKVString
import com.td.ispirit2019.manager.DataManager
import org.json.JSONArray
import org.json.JSONObject

class IMAdressUtil {
    companion object {
        fun parseImCluster(imCluster: String, oaAddr: String): Boolean {
            try {
                val json = JSONObject(imCluster)
                if (json.has("special")) {
                    val curOaIP = extractAddrIP(oaAddr)
                    val special = json.getJSONObject("special")
                    // If "special" has no entry for this host the code falls through to "addr",
                    // but a matching entry returns at once, even when its array is empty.
                    if (special.has(curOaIP)) {
                        val imAddrs = special.getJSONArray(curOaIP)
                        val addrs = ArrayList<String>()
                        for (i in 0 until imAddrs.length()) {
                            val address = imAddrs.getString(i)
                            addrs.add(address)
                        }
                        return loginImByImAddrs(addrs, curOaIP);
                    }
                }
                if (json.has("addr")) {
                    val imAddrs = json.getJSONArray("addr")
                    val addrs = ArrayList<String>()
                    for (i in 0 until imAddrs.length()) {
                        val address = imAddrs.getString(i)
                        addrs.add(address)
                    }
                    return loginImByImAddrs(addrs, extractAddrIP(oaAddr))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        fun extractAddrIP(oaAddr: String): String {
            var ret = oaAddr
            var pos = ret.indexOf("://")
            if (pos != -1) {
                ret = ret.substring(pos + 3)
            }

            pos = ret.indexOf("/")
            if (pos != -1) {
                ret = ret.substring(0, pos)
            }

            pos = ret.indexOf(":")
            if (pos != -1) {
                ret = ret.substring(0, pos)
            }
            return ret
        }

        fun loginImByImAddrs(imAddrs: List<String>, loginIp: String): Boolean {
            return if (imAddrs.isEmpty()) {
                false
            } else {
                // With current_id 7 and three addresses, index 7 % 3 = 1 is used.
                loginImByImAddr(imAddrs[DataManager.current_id % imAddrs.size], loginIp)
            }
        }

        fun loginImByImAddr(imAddr: String, loginIp: String): Boolean {
            val pos = imAddr.indexOf(":")
            if (pos == -1)
                return false
            val portStr = imAddr.substring(pos + 1)
            // A missing or non-numeric port becomes 0 and is rejected like any port of 0 or less;
            // an empty host, as in ":9000", falls back to loginIp.
            val port = portStr.toIntOrNull() ?: 0
            if (port <= 0)
                return false

            putMMKVString("imPortLocal",port.toString())
            val imIp: String = imAddr.substring(0, pos);
            putMMKVString("imUrl",if (imIp.isNotEmpty()) imIp else loginIp)

            return true;
        }
    }

}
