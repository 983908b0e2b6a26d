/*
 * Sends one text to several sessions in a single encrypted MsgTransSend request. No
 * acknowledgement is expected, and buf2resp ignores any reply.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.MsgOuterClass

class SendToTask(var content: String, val sessionList: Set<String>, val msgType: Int) : BaseTask() {
    override fun cmdID(): Int {
        return Imtype.PbMsgCmdID.CID_PBMSG_TRANS_SEND_VALUE
    }

    override fun isNeedACk(): Boolean {
        return false
    }

    override fun req2buf(): ByteArray {

        val sessions = ArrayList<ByteString>()
        // Each session id in the set is UTF-8 encoded into the request. A Set cannot hold
        // duplicates, and an empty set gives a request with no sessions.
        for (session in sessionList) {
            sessions.add(ByteString.copyFromUtf8(session))
        }
        return CryptoManager.getInstance().aesGcmEncrypt(MsgOuterClass.MsgTransSend.newBuilder().
            addAllSession(sessions).
            setTypeValue(msgType).
            setText(ByteString.copyFromUtf8(content)).build().toByteArray() )

    }

    override fun buf2resp(buf: ByteArray): Int {
        return 0
    }

    override fun onTaskEnd(errType: Int, errCode: Int) {
    }
}
