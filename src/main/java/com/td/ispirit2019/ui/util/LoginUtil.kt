/*
 * Seeds the stored server-address list from the bundled setting.json, but only when no list is
 * stored yet. It parses the JSON with fastjson, saves the showDefault flag, turns each entry of
 * urls into a NetworkAddress, and saves the base URL and index of the entry marked selected. All
 * values go into MMKV storage. Any exception is printed and swallowed, so input that fails partway
 * keeps whatever keys were already written, but not the list itself.
 */
package com.td.ispirit2019.ui.util

import android.content.Context
import android.text.TextUtils
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVBool
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.core.util.AssetsUtil
import com.td.ispirit2019.model.NetworkAddress

object LoginUtil {
    
    /**
     * 默认网络地址
     */
    fun initDefaultNetwork(context: Context) {
        try {
            val addressMMKVString = getMMKVString("address_list")
            // A stored list is kept as it is, so the asset is read only while storage holds no
            // list.
            if (!TextUtils.isEmpty(addressMMKVString)) {
                return
            }
            val setting = AssetsUtil.readAssetsContent(context, "setting.json")
            if (setting.isNullOrEmpty()) {
                return
            }
            val jsonObject = com.alibaba.fastjson.JSON.parseObject(setting)
            putMMKVBool("is_show_default",
                    jsonObject.getBooleanValue("showDefault"))
            val list = ArrayList<NetworkAddress>()
            jsonObject.getJSONArray("urls").forEachIndexed { index, any ->
                val url = com.alibaba.fastjson.JSON.parseObject(any.toString())
                val networkAddress = NetworkAddress()
                networkAddress.ip = url.getString("ip")
                // Only imIp is trimmed; if it is missing, trim throws and the catch aborts the
                // whole seeding.
                networkAddress.imIp = url.getString("imIp").trim()
                networkAddress.isEdit = false
                networkAddress.name = url.getString("name")
                networkAddress.imPort = url.getString("imPort")
                val selected = url.getBoolean("selected")
                // If several entries are selected, the last one wins for both baseurl and
                // address_index.
                if (selected) {
                    putMMKVString("baseurl",
                            url.getString("ip"))
                    putMMKVInt("address_index", index)
                }
                list.add(networkAddress)
            }
            // The extra NetworkAddress(1) comes after every config entry, so those entries keep
            // indices that match address_index.
            list.add(NetworkAddress(1))
            putMMKVString("address_list",
                    com.alibaba.fastjson.JSON.toJSONString(list))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
