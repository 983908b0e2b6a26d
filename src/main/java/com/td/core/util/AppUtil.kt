/*
 * Stateless helpers for the app. They build the login URL from the stored "baseurl" value, check
 * running tasks and process importance, and derive MD5-based keys. They also read the version
 * name, start an activity and detect large screens.
 */
package com.td.core.util

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Configuration
import com.td.core.ext.getMMKVString
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppUtil {

    /***
     * ipV4和ipV6的拼接处理，登录以url形式登录
     */
    fun getLoginIp(): String {
        var baseurl = getMMKVString("baseurl").lowercase()
        when (NetworkUtil.validIPAddressAll(baseurl)) {
            "ipv6" -> {
                //http://[ipv6]
                if (baseurl.contains("[") && baseurl.contains("]")) {
                    return baseurl
                }
                if (baseurl.startsWith("https://")) {
                    val baseurlBefore= baseurl.replaceFirst("https://","")
                    return "https://[$baseurlBefore]"
                } else if (baseurl.startsWith("http://")) { //http://[ipv6]
                    val baseurlBefore= baseurl.replaceFirst("http://","")
                    return "http://[$baseurlBefore]"
                }
            }
            else -> {
                return if (baseurl.startsWith("http")) {
                    baseurl
                } else {
                    return "http://$baseurl" //未带协议时补上http://
                }
            }
        }
        // This is reached only for IPv6 input without a scheme, which gets http:// and brackets.
        return "http://[$baseurl]"
    }


    /**
     * 判断指定包名的应用是否在运行的任务中
     */
    fun isRunning(context: Context?, packageName: String): Boolean {
        if (context == null) return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Up to 100 tasks are scanned, and a match on either the top or the base activity's
        // package counts as running.
        for (info in am.getRunningTasks(100)) {
            if (packageName == info.topActivity?.packageName || packageName == info.baseActivity?.packageName) {
                return true
            }
        }
        return false
    }

    fun getUUIDStr(ip: String, loginUserName: String): String {
        try {
            var newstr = "$ip" + "_$loginUserName"
            return md5(newstr).substring(0, 10)
        } catch (e: Exception) {
            return "error_key"
        }
    }

    /**
     * Each byte is masked with 0xFF to drop sign extension and padded to two digits, so 0x0A gives
     * "0a", for 32 lowercase hex characters in all. If MD5 is unavailable, the input text is
     * returned unchanged.
     */
    fun md5(text: String): String {
        try {
            var md: MessageDigest = MessageDigest.getInstance("MD5");
            var bytes: ByteArray = md.digest(text.toByteArray());
            var result: StringBuilder = StringBuilder();
            bytes.forEach {
                var str: String = Integer.toHexString(it.toInt() and 0xFF);
                if (str.length < 2) {
                    result.append("0");
                }
                result.append(str);
            }
            return result.toString();
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace();
        }
        return text
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    fun getVersionCode(context: Context): String {
        // This returns versionName, not the numeric code. It returns "0" when the lookup fails or
        // when versionName is null, because the cast then throws and is caught.
        val info: PackageInfo
        var version = "0"
        try {
            info = context.packageManager.getPackageInfo(
                getPackageName(context),
                0
            )
            version = info.versionName as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return version
    }

    fun getPackageName(context: Context): String {
        return context.packageName
    }


    /**
     * 判断程序是否在后台运行
     *
     * @return 不在前台返回true
     */
    fun isBackground(context: Context?): Boolean {
        // A null context or a missing service gives false, as does having no process named like
        // the package. Otherwise the result comes from that process's importance.
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val appProcesses = activityManager.runningAppProcesses
        for (appProcess in appProcesses) {
            if (appProcess.processName == context?.packageName) {
                return appProcess.importance != IMPORTANCE_FOREGROUND
            }
        }
        return false
    }

    /**
     * 跳转页面
     */
    fun gotoPage(context: Context, clazz: Class<*>) {
        val i = Intent(context, clazz)
        context.startActivity(i)
    }

    /**
     * 是否为平板
     */
    fun isPad(context: Context): Boolean {
        // Infix "and" binds tighter than ">=", so the size bits are masked first, and both the
        // LARGE and XLARGE size classes return true.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
