/*
 * Tells the server that the current user has read a session up to a given message id. The request
 * is an encrypted MsgRead. isNeedACk is false and buf2resp ignores any reply, so nothing is stored
 * locally.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.MsgOuterClass
import com.td.ispirit2019.util.AppUtil

/**
 * 会话已读任务
 * :发送已读包
 */

class UserMessageReadTask constructor(
    val sessionId: String,
    val msgId: Long
) : BaseTask() {

    private val TAG = UserMessageReadTask::class.java.simpleName

    override fun cmdID(): Int {
        return Imtype.PbMsgCmdID.CID_PBMSG_READ_VALUE
    }

    override fun isNeedACk(): Boolean {
        return false
    }

    override fun req2buf(): ByteArray {
        AppUtil.log(TAG, "发送已读包 readId:" + DataManager.current_id + " readId:" + sessionId + " msgId:" + msgId)
        // The constructor's msgId is sent as maxMsgId, with the current user as reader.
        val send = MsgOuterClass.MsgRead.newBuilder()
            .setReaderId(DataManager.current_id)
            .setSession(ByteString.copyFromUtf8(sessionId))
            .setMaxMsgId(msgId)
            .build()
        return CryptoManager.getInstance().aesGcmEncrypt(send.toByteArray())
    }

    override fun buf2resp(buf: ByteArray): Int {
        return 0
    }

    override fun onTaskEnd(errType: Int, errCode: Int) {
    }
}
