/*
 * Handles Honor push callbacks. A new token is stored under the shared "pushToken" key with push
 * type "6". Each data message raises the stored unread count by one and sends it to the launcher
 * badge. The count is kept in MMKV under "unread_count", so it carries over between messages and
 * is shared with other services that use the same key.
 */
package com.td.push.honor

import android.net.Uri
import android.os.Bundle
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.td.core.ext.getMMKVInt
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.tools.RongYaoBadge

class MyHonorMsgService : HonorMessageService() {

    /**
     * 保存荣耀推送token
     */
    override fun onNewToken(pushToken: String) {
        putMMKVString(this, "pushToken", pushToken)
        putMMKVString(this, "pushType", "6")
    }

    override fun onMessageReceived(msg: HonorPushDataMsg) {
        try {
            // 未读数加一并更新桌面角标
            val mCount = getMMKVInt(this, "unread_count", 0) + 1
            putMMKVInt(this, "unread_count", mCount)
            RongYaoBadge.setBadgeNum(applicationContext, mCount)

            val bundle = Bundle()
            bundle.putString("package", "com.td.ispirit_hw")
            bundle.putString("class", "com.td.ispirit_hw.ui.view.activity.WelcomeActivity")
            bundle.putInt("badgenumber", mCount)
            // Any failure here, such as a launcher without this provider, is printed and dropped,
            // and the stored count stays incremented.
            contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
