/*
 * Sends an audio-call message over the long link and ignores any reply. The protobuf body is
 * AES-GCM encrypted with the key from the earlier key exchange.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.MsgOuterClass

class AudioCallTask(val sessionId: String, val type: Int, val data: String) : BaseTask() {

    override fun onTaskEnd(errType: Int, errCode: Int) {

    }

    override fun isNeedACk(): Boolean {
        return false
    }

    override fun cmdID(): Int {
        return Imtype.PbMsgCmdID.CID_PBMSG_AUDIO_VALUE
    }

    override fun buf2resp(buf: ByteArray): Int {
        return 0
    }

    /**
     * The sender is the current user, and session and data travel as UTF-8 bytes. This relies on
     * CryptoManager already holding the computed key.
     */
    override fun req2buf(): ByteArray {
        val msgAudio = MsgOuterClass.MsgAudio.newBuilder()
            .setSession(ByteString.copyFromUtf8(sessionId)).setSenderId(DataManager.current_id)
            .setType(type).setData(ByteString.copyFromUtf8(data)).build()
        return CryptoManager.getInstance().aesGcmEncrypt(msgAudio.toByteArray())
    }
}
