/*
 * Login-screen presenter: it loads the stored JSON list of server addresses into addressList,
 * picks a server and saves its base URL and IM host/port to MMKV, decides the login mode from
 * stored settings, and sends device-binding requests. getAddressNames and initAddress both refill
 * the shared addressList, and setAddressIndex reads from whichever filled it last. Positions from
 * getAddressNames are positions in its filtered list, so setAddressIndex should be called after it
 * with one of those positions.
 */
package com.td.ispirit2019.presenter

import android.os.Build
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.td.core.TDApplication
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.base.BasePresenter
import com.td.ispirit2019.model.NetworkAddress
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.network.request.LoginRequest
import com.td.ispirit2019.network.schedulers.SchedulerProvider
import com.td.ispirit2019.ui.view.view.ILoginView
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.util.VPNUtil
import com.td.ispirit_hw.R

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.Locale

/**
 * Description: 登录页面逻辑处理类
 */
class LoginPresenter : BasePresenter<ILoginView>(), ILoginPresenter {

    private val addressList: ArrayList<NetworkAddress> = ArrayList()

    override fun setAddressIndex(index: Int) {
        putMMKVString("baseurl", addressList[index].ip.run { if (!this.lowercase(Locale.CHINA).startsWith("http")) "http://$this" else this })
        putMMKVString("imUrl", addressList[index].imIp)
        putMMKVString("imPortLocal", addressList[index].imPort)
    }

    /**
     * 绑定用户信息
     */
    override fun bindUser(uid: String, telePhone: String, deviceId: String, bindType: String) {
        // The request carries the phone number, device id, uid and bind type, plus the device
        // model.
        val map = mapOf("MOBIL_NO" to telePhone, "DEVICE_NUMBER" to deviceId, "UID" to uid, "BIND_TYPE" to bindType, "PHONE_MODEL" to Build.MODEL)
        val loginRequest: LoginRequest? = ApiRetrofit.getInstance().loginRequest
        val disposable = loginRequest?.bindUser(map)?.compose(SchedulerProvider.getInstance().applySchedulers())?.subscribe { jsonString ->
            var message = ""
            // A status of "error" picks the toast text by type: "2" means the device is occupied,
            // "3" means the binding limit is exceeded, and any other type gives the third message.
            if ("error" == JSON.parseObject(jsonString).getString("status")) {
                message = if ("2" == JSON.parseObject(jsonString).getString("type")) {
                    // 设备已被占用
                    TDApplication.TD_CONTEXT.getString(R.string.devices_occupy)
                } else if ("3" == JSON.parseObject(jsonString).getString("type")) {
                    // 设备绑定超过系统限制
                    TDApplication.TD_CONTEXT.getString(R.string.devices_exceed)
                } else {
                    //此设备正在被占用，无法绑定此用户
                    TDApplication.TD_CONTEXT.getString(R.string.devices_occ_user)
                }
            } else if ("1" == JSON.parseObject(jsonString).getString("status")) {
                message = TDApplication.TD_CONTEXT.getString(R.string.binding_success)
            } else {
                message = TDApplication.TD_CONTEXT.getString(R.string.binding_success)
            }
            ToastUtil.showShort(message)

        }
        CompositeDisposable().add(disposable!!)

    }


    /**
     * 获取服务器地址列表名称
     * @return ArrayList<String>
     */
    override fun getAddressNames(): ArrayList<String> {
        val addressListString = getMMKVString("address_list")
        // The list is cleared first so repeated calls do not add duplicate entries.
        addressList.clear()
        if (!TextUtils.isEmpty(addressListString)) {
            val temp = JSON.parseArray(addressListString, NetworkAddress::class.java)
            for (bean in temp) {
                // Entries marked isEdit or with type 1 are left out, so each position in the
                // returned names matches the same position in addressList.
                if (!bean.isEdit && bean.type != 1) {
                    addressList.add(bean)
                }
            }
        }
        val names: MutableList<String> = mutableListOf()
        for (bean in addressList) {
            names.add(bean.name)
        }
        // The cast holds because mutableListOf creates an ArrayList on the JVM.
        return names as ArrayList<String>
    }

    /**
     * 根据登录状态初始化登录方式
     * @return use_pwd:密码登录 use_finger:指纹登录 auto_login:自动登录 relogin:重新登录
     */
    override fun initLoginConfig(loginState: String): String {
        val username = getMMKVString("login_username", "")
        var onLoginType = "use_pwd"//登录方式
        // With no saved username the mode stays "use_pwd" and login_way is not read.
        if (!TextUtils.isEmpty(username)) {
            onLoginType = getMMKVString("login_way")
        }
        // 未设置登录方式时默认自动登录
        if (TextUtils.isEmpty(onLoginType)) {
            putMMKVString("login_way", "auto_login")
            onLoginType = "auto_login"
        }

        // 指纹识别登录
        if (onLoginType == "use_finger") {
            // 检测指纹, 如果没有就改为密码登录
            if (!AppUtil.hasFingerPring()) {
                onLoginType = "use_pwd"
            }
            //判断此设备是否已绑定指纹,如果没有绑定就改为密码登录
            val bindfinger: String = getMMKVString("use_finger")
            if (bindfinger != "$username" + "_" + AppUtil.loginConfigIp) {
                onLoginType = "use_pwd"
            }
        }
        // 重新登录
        if (loginState == "relogin" && onLoginType == "auto_login") {
            onLoginType = loginState
        }
        // The VPN requirement overrides every earlier choice, fingerprint included.
        if (VPNUtil.needVPN()) {
            // 需要VPN时重新登录
            onLoginType = "relogin"
        }
        // This check comes after the VPN check, so showing an error always forces password login.
        if (loginState == "showErrorMsg") {
            onLoginType = "use_pwd"
        }

        // When the sms flag is set, every mode except "use_finger" becomes "relogin".
        if (getMMKVBool("sms", false) && onLoginType != "use_finger") {
            onLoginType = "relogin"
        }
        AppUtil.log("zzrlog", "loginway:$onLoginType")
        return onLoginType
    }

    /**
     * 初始化网络地址, 自动选择服务器, 获取相应IM地址和端口号
     * @return 返回描述信息
     */
    override fun initAddress(): String {
        try {
            // This default text is returned when no list is stored, the saved index is out of
            // range, or no server is found.
            var message = "首次登录请先设置服务器"
            addressList.clear()
            val address = getMMKVString("address_list")
            if (TextUtils.isEmpty(address)) {
                message = "首次登录请先设置服务器"
                return message
            }

            if (!TextUtils.isEmpty(address)) {
                addressList.addAll(JSON.parseArray(address, NetworkAddress::class.java))
            }

            val setIndex = getMMKVInt("address_index", 0)
            var baseUrl = AppUtil.loginIp

            println(baseUrl)

            // Without a stored list or a current login IP nothing is written and the default text
            // is returned.
            if (addressList.isNotEmpty() && !TextUtils.isEmpty(baseUrl)) {
                var serverName = ""
                var isFind = false
                var selIndex = setIndex
                if (addressList.size > setIndex) {
                    if (!TextUtils.isEmpty(addressList[setIndex].ip) && baseUrl.lowercase().contains(addressList[setIndex].ip.lowercase())) {
                        baseUrl = addressList[setIndex].ip
                        serverName = addressList[setIndex].name
                        isFind = true
                    }
                    if (!isFind) { // 用户没从登录页选则服务器,则自动选择
                        // The fallback scan is case-sensitive and does not stop at the first
                        // match. The last matching entry wins, and its index is saved as
                        // address_index.
                        addressList.forEachIndexed { index, item ->
                            println("baserurl$baseUrl item.ip${item.ip}")
                            if (!TextUtils.isEmpty(item.ip) && baseUrl.contains(item.ip)) {
                                baseUrl = item.ip
                                serverName = item.name
                                putMMKVInt("address_index", index)
                                selIndex = index
                            }
                        }
                    }
                } else {
                    return message
                }
                //设置服务器及IM的通信地址
                baseUrl.run { baseUrl = if (!this.lowercase(Locale.CHINA).startsWith("http")) "http://$this" else this }
                putMMKVString("baseurl", baseUrl)
                putMMKVString("imUrl", addressList[selIndex].imIp)
                putMMKVString("imPortLocal", addressList[selIndex].imPort)
                // The server name is returned only when an entry matched.
                if (!TextUtils.isEmpty(serverName)) {
                    message = serverName
                }
            }
            return message
        } catch (e: Exception) {
            // Any exception, for example from parsing the stored JSON, ends with the default text
            // below.
            e.printStackTrace()
        }
        return "首次登录请先设置服务器"
    }
}
