package com.td.push

import android.app.Activity
import android.os.Build
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.aaid.HmsInstanceId
import com.td.core.ext.getMMKVString
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import kotlin.concurrent.thread

/**
 * Registers with the push service of the phone's maker. Each service hands its token to the app's own
 * receiver or service (com.td.push.*), which stores it under "pushToken" and "pushType"; MainViewModel
 * uploads it after login. Other makers have no push.
 */
object RegisterPush {

    const val HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID"
    const val XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID"
    const val XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY"

    fun registerPush(activity: Activity) {
        when (Build.MANUFACTURER.lowercase()) {
            // getToken blocks on the network, so it runs off the main thread.
            "huawei" -> thread { HmsInstanceId.getInstance(activity).getToken(HUAWEI_APP_ID, "HCM") }
            "honor" -> HonorPushClient.getInstance().init(activity, true)
            "xiaomi", "redmi" -> MiPushClient.registerPush(activity, XIAOMI_APP_ID, XIAOMI_APP_KEY)
            "vivo" -> PushClient.getInstance(activity).turnOnPush()
        }
    }

    fun getPushToken(): String = getMMKVString("pushToken")

    fun getPushType(): String = getMMKVString("pushType")
}
