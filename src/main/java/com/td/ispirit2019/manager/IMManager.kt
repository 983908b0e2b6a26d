/*
 * Starts the IM long connection and handles its success. startConn initialises the Mars service
 * proxy with the server address, port and VPN flag from AppUtil and MMKV. It then registers one
 * new MainService object as the handler for a series of push command ids. connSuccess logs the
 * connection and sends a CryptKeyTask, unless the previous send happened under five seconds
 * earlier.
 */
package com.td.ispirit2019.manager

import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVLong
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVLong
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.im.core.MainService
import com.td.ispirit2019.im.task.CryptKeyTask
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.AppUtil
import com.tencent.mars.app.AppLogic

class IMManager {
    companion object {
        /**
         * Created once on first access. Concurrent first calls share the same manager.
         */
        val instant: IMManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            IMManager()
        }

        // the getter form some callers use; its JVM name keeps it apart from instant's getter
        @JvmName("instance")
        fun getInstant(): IMManager = instant
    }

    fun startConn() {
        // Each call creates a new MainService, and that object becomes the push listener for every
        // command id registered below.
        MainService().run {
            val accountInfo = AppLogic.AccountInfo(
                DataManager.current_id.toLong(), this@IMManager.getMMKVString("login_user_name")
            )
            MarsServiceProxy.instant.init(
                BaseApplication.context,
                AppUtil.getIMIP(),
                AppUtil.getIMPort(),
                this@IMManager.getMMKVBool("vpn_enable")
            )
            // 注册推送消息的命令字处理
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbMsgCmdID.CID_PBMSG_DATA_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbGroupCmdID.CID_PBGROUP_OPTION_RSP_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbMsgCmdID.CID_PBMSG_RECALL_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbGroupCmdID.CID_PBGROUP_FORBID_SPEEK_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbGroupCmdID.CID_PBGROUP_LIFT_BAN_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbSmsCmdID.CID_PBSMS_AVATAR_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbMsgCmdID.CID_PBMSG_READ_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbLoginCmdID.CID_PBLOGIN_EXIT_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbMsgCmdID.CID_PBMSG_FILE_RECV_VALUE, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(Imtype.PbMsgCmdID.CID_PBMSG_AUDIO_VALUE, this)
            // Raw numeric ids are registered the same way as the named Imtype constants.
            MarsServiceProxy.instant
                .setOnPushMessageListener(797, this)
            MarsServiceProxy.instant
                .setOnPushMessageListener(10001, this)
        }
    }

    fun connSuccess() {
        DataManager.im_connection = false
        AppUtil.log("im", "IM longLink connected")
        val lastLoginTime =
            getMMKVLong("lastLoginImTime", 0L)
        val currentTime = System.currentTimeMillis()
        // Example: last send at 10,000 ms and now 13,000 ms gives a gap of 3,000, under 5000, so
        // it returns without sending or updating the time. At 15,000 ms the gap is 5,000 and the
        // key is sent again.
        if (currentTime - lastLoginTime < 5000) return
        putMMKVLong("lastLoginImTime", currentTime)
        // The timestamp is written before the task is sent, so any call in the next five seconds
        // returns early whatever the send's outcome.
        MarsServiceProxy.instant.send(CryptKeyTask())
    }


}
