/*
 * Sends a file-receive message for one message in a session, naming the current user as receiver
 * and srcId as sender. It expects no ack and ignores replies.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.MsgOuterClass

class FileDownTask(val sessionId: String, val msgId: Long, val srcId: Int) : BaseTask() {

    override fun onTaskEnd(errType: Int, errCode: Int) {

    }

    override fun isNeedACk(): Boolean {
        return false
    }

    override fun cmdID(): Int {
        return Imtype.PbMsgCmdID.CID_PBMSG_FILE_RECV_VALUE
    }

    override fun buf2resp(buf: ByteArray): Int {
        return 0
    }

    /**
     * The body is encrypted with the key set up by the CryptKeyTask handshake.
     */
    override fun req2buf(): ByteArray {
        val msgFileRecv = MsgOuterClass.MsgFileRecv.newBuilder()
            .setSession(ByteString.copyFromUtf8(sessionId)).setMsgId(msgId)
            .setRecvId(DataManager.current_id).setSenderId(srcId).build()
        return CryptoManager.getInstance().aesGcmEncrypt(msgFileRecv.toByteArray())

    }
}
