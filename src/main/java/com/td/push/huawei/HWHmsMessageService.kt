/*
 * Receives HMS push callbacks and keeps the same persisted state as the Honor service. The token
 * is saved with push type "1". Every received message raises "unread_count" by one before the new
 * value goes to the launcher badge provider. Because the badge number comes from the stored count,
 * two messages starting from an empty store give 1, then 2.
 */
package com.td.push.huawei

import android.net.Uri
import android.os.Bundle
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.td.core.ext.getMMKVInt
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.tools.RongYaoBadge

class HWHmsMessageService : HmsMessageService() {

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        putMMKVString(this, "pushToken", token)
        putMMKVString(this, "pushType", "1")
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        // The superclass runs first, and the badge update that follows never reads the message
        // content.
        super.onMessageReceived(message)

        try {
            // 未读数加一并更新桌面角标
            val mCount = getMMKVInt(this, "unread_count", 0) + 1
            putMMKVInt(this, "unread_count", mCount)
            RongYaoBadge.setBadgeNum(applicationContext, mCount)

            val bundle = Bundle()
            bundle.putString("package", "com.td.ispirit_hw")
            bundle.putString("class", "com.td.ispirit_hw.ui.view.activity.WelcomeActivity")
            bundle.putInt("badgenumber", mCount)
            contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
