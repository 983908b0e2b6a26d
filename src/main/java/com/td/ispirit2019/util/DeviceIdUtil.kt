package com.td.ispirit2019.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

/**
 * A device id that needs no phone permission (Android 10 and later give no IMEI): the SHA-1 of
 * the ANDROID_ID and the hardware description, as 40 uppercase hex characters. It stays the same
 * for this app on this device until a factory reset.
 */
object DeviceIdUtil {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER +
                Build.MODEL + Build.PRODUCT
        val digest = MessageDigest.getInstance("SHA-1").digest((androidId + hardware).toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        digest.forEach { sb.append(String.format("%02X", it.toInt() and 0xFF)) }
        return sb.toString()
    }
}
