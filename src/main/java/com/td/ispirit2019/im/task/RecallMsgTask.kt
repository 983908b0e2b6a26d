/*
 * Recalls one message in a session, with the current user as talker. isFile marks whether the
 * message is a file.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.MsgOuterClass

class RecallMsgTask(val sessionId: String, val msgId: Long, private val isFile: Boolean) : BaseTask() {

    override fun onTaskEnd(errType: Int, errCode: Int) {

    }

    override fun isNeedACk(): Boolean {
        return false
    }

    override fun cmdID(): Int {
        return Imtype.PbMsgCmdID.CID_PBMSG_RECALL_VALUE
    }

    override fun buf2resp(buf: ByteArray): Int {
        return 0
    }

    /**
     * The recall body is encrypted like the other message tasks, and no ack or reply handling is
     * expected.
     */
    override fun req2buf(): ByteArray {
        val msgRecall = MsgOuterClass.MsgRecall.newBuilder()
            .setSession(ByteString.copyFromUtf8(sessionId))
            .setTalkerId(DataManager.current_id).setMsgId(msgId).setIsFile(isFile).build()
        return CryptoManager.getInstance().aesGcmEncrypt(msgRecall.toByteArray())

    }
}
