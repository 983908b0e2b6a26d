/*
 * Gathers app-wide helpers that read and write settings in the MMKV store through the core getMMKV
 * and putMMKV extensions, so most results reflect the stored values at call time. getLoginIp turns
 * the stored base URL into a full URL, hideChat and getIMIP build on it, and getLoginConfigIp
 * picks an entry from a stored address list. Other helpers report the device id, fingerprint
 * support and the device's own IP address, and md5 backs getUUIDStr. syncSession fetches a fresh
 * session id in the background and stores it under the PHPSESSID key that getSession reads.
 */
package com.td.ispirit2019.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.alibaba.fastjson.JSON
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.logd
import com.td.core.ext.logi
import com.td.core.ext.loge
import com.td.core.ext.logv
import com.td.core.ext.putMMKVLong
import com.td.core.ext.putMMKVString
import com.td.core.util.MMKVUtil
import com.td.core.util.NetworkUtil
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.model.NetworkAddress
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.proxy.MarsServiceProxy

import java.net.NetworkInterface
import java.net.SocketException
import java.security.NoSuchAlgorithmException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

object AppUtil {


    /**
     * 是否需要隐藏聊天模块
     */
    fun hideChat() : Boolean {
        // Returns true for one fixed username and password pair, or when the normalized login URL
        // equals or starts with one fixed address; both credentials are read from MMKV on each
        // call.
        val userName = getMMKVString("login_username")
        val password = getMMKVString("password")
        //指定账号登录时隐藏
        if (userName == "demo_user" && password == "YOUR_DEMO_PASSWORD") {
            return true
        }
        //指定地址时隐藏
        val baseUrl = getLoginIp()
        return baseUrl == "https://oa.sample-vendor.example" || baseUrl.startsWith("https://oa.sample-vendor.example")
    }

    /**
     * 获取手机号,暂不获取,返回空字符串
     */
    fun getTelePhone(): String {

        // Always returns an empty string; no telephony lookup is made.
        return ""
    }

    fun checkVersion(firstVersion: Int, secondVersion: Int): Boolean {
        // Versions are compared as major*100+minor, so checkVersion(11, 5) asks for 1105 and is
        // true when the stored OA version is 1105 or higher.
        val version = MMKVUtil.oaVersion
        if (version >= firstVersion * 100 + secondVersion) return true
        return false
    }


    fun getDeviceId(): String {
        /**
         * Android 10(API 29)及以上获取不到IMEI，改为获取设备id
         */
        if (Build.VERSION.SDK_INT > 28) {
            return DeviceIdUtil.getDeviceId(BaseApplication.context)
        }
        try {
            val tm = BaseApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Reading the IMEI needs READ_PHONE_STATE; without it, and on any exception, the
            // DeviceIdUtil identifier is used instead, so callers get one of the two identifiers.
            return if(ActivityCompat.checkSelfPermission(BaseApplication.context,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                DeviceIdUtil.getDeviceId(BaseApplication.context)
            }else tm.deviceId
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return DeviceIdUtil.getDeviceId(BaseApplication.context)
    }

    fun checkFingerPrint(): Boolean {
        // True when fingerprint hardware exists; hasFingerPring below instead checks whether any
        // fingerprint is enrolled.
        val fingerprintManagerCompat = FingerprintManagerCompat.from(BaseApplication.context)
        return fingerprintManagerCompat.isHardwareDetected
    }

    fun hasFingerPring(): Boolean {
        val fingerprintManagerCompat = FingerprintManagerCompat.from(BaseApplication.context)
        return fingerprintManagerCompat.hasEnrolledFingerprints()
    }

    fun getSession(): String {
        // Reads the session id that syncSession writes under the same PHPSESSID key.
        return getMMKVString("PHPSESSID")
    }

    /**
     * JvmName exposes these getters to Java as session(), loginIp() and loginConfigIp(), each
     * recomputed on every read.
     */
    val session: String @JvmName("session") get() = getSession()
    val loginIp: String @JvmName("loginIp") get() = getLoginIp()
    val loginConfigIp: String @JvmName("loginConfigIp") get() = getLoginConfigIp()

    fun getLoginIp(): String {
        // Lowercasing first makes the scheme checks below case-insensitive.
        var baseUrl = getMMKVString("baseurl").lowercase()
        //如果是ipv6地址,则url走以http://[]的形式
        if(NetworkUtil.validIPAddressAll(baseUrl) == "ipv6"){//可能是ipv6
            if(!(baseUrl.contains("[") && baseUrl.contains("]"))){//没有[]时,按http/https头把地址包进[]
                //ipv6,http://[]形式
                baseUrl = when{
                    baseUrl.startsWith("https://") -> "https://[${baseUrl.replaceFirst("https://","")}]"
                    baseUrl.startsWith("http://") -> "http://[${baseUrl.replaceFirst("http://","")}]"
                    else -> "http://[$baseUrl]"
                }
            }
        }else{//非ipv6地址
            if(!baseUrl.startsWith("http")){
                baseUrl = "http://$baseUrl"
            }
        }
        return baseUrl
    }

    fun getIMIP(): String {
        // The host of the login URL is the default when imUrl is unset, and the let block also
        // falls back to it when imUrl is stored as empty; a login URL with no parseable host
        // yields an empty string.
        return getMMKVString("imUrl", Uri.parse(getLoginIp()).host ?: "")
            .let {
                if (it.isEmpty()) {
                    Uri.parse(getLoginIp()).host ?: ""
                } else {
                    it
                }
            }
    }

    fun getIMPort(): Int {
        // An empty stored imPortLocal falls back to 1188; a non-numeric value makes toInt throw
        // NumberFormatException to the caller.
        val imPort = getMMKVString("imPortLocal", "1188")
        return imPort.let {
            if (it.isNotEmpty()) imPort else "1188"
        }.toInt()
    }

    //Wi-Fi网络时获取Wi-Fi地址,否则获取本地IP地址
    fun getIp(context: Context) = when (NetworkUtil.getAPNType(context)) {
        // Only a Wi-Fi connection goes through WifiManager; mobile and other network types scan
        // the network interfaces instead.
        NetworkUtil.NETWORK_WIFI -> getWifiIp(context)
        else -> getLocalIpAddress()
    }

    //获取Wi-Fi地址
    fun getWifiIp(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        //判断wifi是否开启
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }
        val wifiInfo = wifiManager.connectionInfo
        // ipAddress is an int with the first octet in its lowest byte, which intToIp unpacks.
        val ipAddress = wifiInfo.ipAddress
        return intToIp(ipAddress)
    }

    /**
     * Reads the bytes from low to high, so 0x04030201 gives 1.2.3.4.
     */
    private fun intToIp(i: Int) = "${(i and 0xFF)}.${(i shr 8 and 0xFF)}.${(i shr 16 and 0xFF)}.${(i shr 24 and 0xFF)}"

    //获取本地局部IP地址
    fun getLocalIpAddress(): String {
        try {
            // Returns the first non-loopback, non-link-local address in interface enumeration
            // order, which may be IPv4 or IPv6; an empty string means none was found or
            // enumeration failed.
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val addresses = interfaces.nextElement().inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        if (!address.isLinkLocalAddress)
                            return address.hostAddress.toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return ""
    }

    fun getLoginConfigIp(): String {
        // address_list holds a JSON array of NetworkAddress and address_index selects the current
        // entry; an index past the end, including an empty or missing list, yields an empty
        // string.
        val configList = arrayListOf<NetworkAddress>()
        val addressListStr = getMMKVString("address_list")
        if (!TextUtils.isEmpty(addressListStr)) {
            configList.addAll(JSON.parseArray(addressListStr, NetworkAddress::class.java))
        }
        //当前选中的地址下标
        val addressIndex = getMMKVInt("address_index", 0)
        return if (configList.size > addressIndex) {
            configList[addressIndex].ip
        } else {
            ""
        }
    }


    /**
     * These four wrappers forward to the core logging extensions at verbose, debug, info and error
     * level.
     */
    fun logVerbose(tag: String, msg: String) {
        logv(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        logd(tag, msg)
    }

    fun log(tag: String, msg: String) {
        logi(tag, msg)
    }

    fun error(tag: String, msg: String) {
        loge(tag, msg)
    }

    fun getUUIDStr(ip: String, loginUserName: String): String {
        // The key is the first 10 hex characters of the MD5 of ip and user name joined by an
        // underscore; any exception, such as a result shorter than 10 characters, yields
        // error_key.
        val originStr = "${ip}_$loginUserName"
        return try {
            md5(originStr).substring(0, 10)
        } catch (e: Exception) {
            "error_key"
        }
    }

    //MD5摘要
    fun md5(password: String): String {
        try {
            // Create MD5 Hash
            val digest = java.security.MessageDigest.getInstance("MD5")
            digest.update(password.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuffer()
            messageDigest.forEach {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving ff instead
                // of a sign-extended value, and the loop pads 0x0a to 0a so each byte takes
                // exactly two characters.
                var h = Integer.toHexString(0xFF and it.toInt())
                while (h.length < 2) h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return password
    }


    /**
     * 同步PHPSESSID
     */
    interface SyncSessionCallback {
        fun syncSuccess()
        fun syncError()
    }

    fun syncSession(callback: SyncSessionCallback?) {
        // Runs on GlobalScope, so the request is tied to no screen's lifetime and the callback is
        // invoked off the main thread.
        GlobalScope.launch {
            try {
                val userRequest = ApiRetrofit.getInstance().getUserRequest()
                val response = userRequest.syncSession()
                // The in-progress flag is cleared and syncSessionTime recorded as soon as a
                // response arrives, whatever its status; a request that throws skips both.
                BaseApplication.appIsSyncSession = false
                putMMKVLong("syncSessionTime", System.currentTimeMillis())
                logi("同步session成功,status:" + response.getIntValue("status"))
                // Status 1 calls syncSuccess and posts the event. Any other status calls
                // syncError.
                if (response.getIntValue("status") == 1) {
                    // A missing data object makes !! throw, which the catch turns into syncError.
                    // The new id is stored before the long link is checked and before the callback
                    // and event fire, so their handlers already read it through getSession.
                    val session_id = response.getJSONObject("data")!!.getString("session_id")
                    putMMKVString("PHPSESSID", session_id)
                    MarsServiceProxy.getInstant().makesureLongLinkConnected()
                    callback?.syncSuccess()

                    //通知session同步成功
                    EventBus.getDefault().post(MainEvent(MainEvent.Event.SYNC_SESSION_SUCCESS))
                } else {
                    callback?.syncError()
                }
            } catch (e: Exception) {
                callback?.syncError()
                log("ZZRLOG", "同步session成功error,报错信息::${e.message}")
            }
        }
    }

}
