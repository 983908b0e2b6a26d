/*
 * Shows the user's saved server addresses in a list, lets them add, edit, delete and validate
 * entries, and saves them to MMKV as JSON under "address_list". The activity and the adapter share
 * one mutable addressList, and every change is followed by an adapter notify call. The last list
 * entry is kept at the end: new entries go in before it, and submit copies it across without
 * checking it. Deletions are saved at once, but new and edited entries are only saved when submit
 * succeeds, which then returns RESULT_OK and closes the screen.
 */
package com.td.ispirit2019.ui.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.core.util.NetworkUtil
import com.td.ispirit2019.LoginVPNActivity
import com.td.ispirit2019.model.NetworkAddress
import com.td.ispirit2019.ui.view.adapter.NetWorkAddressAdapter
import com.td.ispirit2019.ui.view.dialog.NetworkManagerMoreDialog
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import java.util.Locale

class NetworkSettingActivity : AppCompatActivity(), NetworkManagerMoreDialog.NetworkMoreCallback {
    companion object{
        private const val TAG ="NetworkSettingActivity"
    }
    /**
     * The same ArrayList instance is handed to the adapter, so changes made here show up after a
     * notify call.
     */
    private var addressList:ArrayList<NetworkAddress> = arrayListOf()
    private var adapter:NetWorkAddressAdapter? =null

    override fun onEditClick(position: Int) {
        // Only sets a flag on the row; nothing is saved until submit.
        addressList[position].isEdit = true
        adapter?.notifyDataSetChanged()
    }

    override fun onDeleteClick(position: Int) {
        addressList.removeAt(position)
        // Deletion writes the reduced list straight to storage, without going through submit's
        // checks.
        putMMKVString("address_list", JSON.toJSONString(addressList))
        adapter?.notifyDataSetChanged()
    }

    private var addressListStr:String =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_setting)

        addressListStr = getMMKVString("address_list", "")
        // With nothing stored yet, the screen starts with two default entries.
        if(addressListStr.isEmpty()){
            addressList.add(NetworkAddress())
            addressList.add(NetworkAddress(1))
        }else{
            addressList.addAll(JSON.parseArray(addressListStr,NetworkAddress::class.java))
        }


        adapter = NetWorkAddressAdapter(addressList,this,{
                networkAddClick()
        },{
            submit()
        },{
            addVpn()
        },{ position, x, y ->
            moreClick(position, x, y)
        })
        findViewById<RecyclerView>(R.id.network_address_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.network_address_list).adapter = adapter
        findViewById<AppCompatImageView>(R.id.network_back).setOnClickListener {
            finish()
        }
    }

    /**
     * 添加地址
     */
    private fun networkAddClick() {
        // Increments the stored counter before the new NetworkAddress is created.
        putMMKVInt("network_address_index", getMMKVInt("network_address_index", 0)+1)
        // Inserting at size-1 keeps the last entry at the end. For example, with 2 entries the new
        // one goes in at index 1, the size becomes 3, and the notify uses index 3-2=1.
        addressList.add(addressList.size-1, NetworkAddress())
        adapter?.notifyItemInserted(addressList.size-2)
    }

    /**
     * 跳转到VPN登录界面
     */
    private fun addVpn() {
        startActivityForResult(Intent(this, LoginVPNActivity::class.java),2000)
    }

    /**
     * 提交
     */
    private fun submit() {
        // Builds a new list so storage is only overwritten once every non-empty entry passes.
        // Entries are changed in place while checking, so an early return still leaves those
        // changes in memory.
        var list:ArrayList<NetworkAddress> = arrayListOf()
        for (item in addressList) {
            try {
                if (!TextUtils.isEmpty(item.ip)){
                    if (TextUtils.isEmpty(item.name)) {
                        item.name =  "网络${item.index}"
                    }
                    if (NetworkUtil.validIPAddressAll(item.ip) == "ipv4") {
                        if (TextUtils.isEmpty(item.imIp)) {
                            item.imIp = Uri.parse(item.ip).host
                        }
                    } else {
                        // Any address that is neither IPv4 nor IPv6 stops the whole submit.
                        if (NetworkUtil.validIPAddressAll(item.ip) != "ipv6") {
                            ToastUtil.showLong(getString(R.string.net_error, item.index))
                            return
                        }
                        if (TextUtils.isEmpty(item.imIp)) {
                            if (item.ip!!.lowercase(Locale.CHINA).startsWith("http")) {
                                item.imIp = item.ip!!.replaceFirst("http://", "")
                                item.imIp = item.ip!!.replaceFirst("https://", "")
                            } else {
                                item.imIp = item.ip
                            }

                        }
                        // Brackets are removed from ip only when imIp also holds a closing
                        // bracket.
                        if(item.ip!!.contains("[")&& item.imIp!!.contains("]")){
                            item.ip = item.ip!!.replaceFirst("[", "").replace("]","")
                        }
                    }
                }else{
                    continue
                }

                if(!item.imIp!!.lowercase(Locale.CHINA).startsWith("http")){
                    item.imIp = "http://${item.imIp}"
                }
                item.imIp = Uri.parse(item.imIp).host
                item.isEdit = false
                list.add(item)
            } catch (e: Exception) {
                ToastUtil.showLong(getString(R.string.net_error, item.index))
                e.printStackTrace()
                return
            }
        }
        // The last entry is added as is, so it survives every save.
        list.add(addressList[addressList.size-1])
        putMMKVString("address_list", JSON.toJSONString(list))
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 更多点击
     */
    private fun moreClick(position:Int,x:Int,y:Int) {
        // The dialog gets the row position and tap coordinates as arguments. The activity
        // implements its NetworkMoreCallback, whose onEditClick and onDeleteClick take that
        // position.
        val dialog = NetworkManagerMoreDialog()
        val bundle = Bundle()
        bundle.putInt("x", x)
        bundle.putInt("y", y)
        bundle.putInt("position", position)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager,"")
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
