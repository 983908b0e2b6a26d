/*
 * Stores network addresses as a Gson JSON string under "address_list" in the default MMKV store,
 * and issues ids from a counter under "network_address_index". Reading drops type-1 entries and
 * fills a missing loginType with "auto_login". A parse failure returns an empty list and leaves
 * the stored text untouched.
 */
package com.td.ispirit_hw.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import com.tencent.mmkv.MMKV

class NetworkRepository {
    private val mmkv = MMKV.defaultMMKV()
    private val gson = Gson()

    fun loadAddressList(): List<NetworkAddressItem> {
        val json = mmkv.decodeString("address_list", "")
        println(json)
        if (json.isNullOrEmpty()) return emptyList()

        return try {
            val type = object : TypeToken<List<NetworkAddressItem>>() {}.type
            // The entry of type 1 is the old list screen's footer (LoginUtil appends it), no address.
            val list: List<NetworkAddressItem> = gson.fromJson<List<NetworkAddressItem>>(json, type).filter { it.type != 1 }
            var needSave = false
            for (item in list) {
                if (item.loginType.isNullOrEmpty()) {
                    item.loginType = "auto_login"
                    needSave = true
                }
            }
            // Saving the filtered list back also removes type-1 entries from storage.
            if (needSave) {
                saveAddressList(list)
            }
            list
        } catch (e: Exception) {
            // 解析异常时返回空列表
            e.printStackTrace()
            emptyList()
        }
    }

    fun saveAddressList(list: List<NetworkAddressItem>) {
        val json = gson.toJson(list)
        mmkv.encode("address_list", json)
    }

    fun getNextIndex(): Int {
        // On an empty store the first call returns 0+1 = 1, then 2, 3 and so on, persisted across
        // runs.
        val index = mmkv.decodeInt("network_address_index", 0) + 1
        mmkv.encode("network_address_index", index)
        return index
    }

    fun generateId(): Int {
        return getNextIndex()
    }
}
