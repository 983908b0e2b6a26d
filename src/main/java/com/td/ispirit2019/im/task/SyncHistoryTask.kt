/*
 * Fetches older messages of one session, going backward from a given message id, and stores them
 * locally. req2buf sends the session, current user id, start message id and count, AES-GCM
 * encrypted. buf2resp first stores the reply's read markers, then branches on how many messages
 * came back, and every branch ends by asking ChatDataCore to reload the session's history.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.Syn
import com.td.ispirit2019.util.AppUtil

//获取历史消息任务
class SyncHistoryTask constructor(
    val sessionId: String,
    val msgId: Long,
    private val msgSize: Int = 100
) : BaseTask() {

    private val TAG = SyncHistoryTask::class.java.simpleName

    override fun cmdID(): Int {
        return Imtype.PbMsgCmdID.CID_PBMSG_SYN_REQ_VALUE
    }

    override fun isNeedACk(): Boolean {
        return true
    }

    override fun req2buf(): ByteArray {
        // Asks for up to msgSize messages going backward from msgId in this session.
        val rsp = Syn.SynReq.newBuilder()
            .setSession(ByteString.copyFromUtf8(sessionId))
            .setSynType(Imtype.SynType.ST_BACKWARD)
            .setUserId(DataManager.current_id)
            .setMsgId(msgId)
            .setCount(msgSize)
            .build()
        val bytes = ByteArray(rsp.serializedSize)
        val stream = CodedOutputStream.newInstance(bytes)
        rsp.writeTo(stream)
        AppUtil.log(TAG, "start sync history message sessionId->$sessionId,msgId->$msgId")
        println("msgid$msgId")
        return CryptoManager.getInstance().aesGcmEncrypt(bytes)
    }

    override fun buf2resp(buf: ByteArray): Int {
        val rsp = Syn.SynRsp.parseFrom(CryptoManager.getInstance().aesGcmDecrypt(buf))
        AppUtil.log(TAG, "sync message success message count is ${rsp.session.msgListCount}")
        // The map is keyed by user id, so if the reply lists a user twice, the later msgId wins.
        val readMap = HashMap<Int, Long>()
        for (read in rsp.session.maxReadListList) {
            readMap[read.userId] = read.msgId
        }
        DataManager.saveRead(sessionId, readMap)
        // Inside this when, msgSize is the number of messages received, which shadows the
        // requested msgSize from the constructor. For example, asking for 100 and getting 1 back
        // takes the 1 branch.
        when (val msgSize = rsp.session.msgListCount) {
            // When nothing comes back, only the start message is flagged through
            // updateSingleReversesysc(msgId, 1), and getHistory is called with the extra arguments
            // false and true.
            0 -> {
                DaoManager.getInstance().updateSingleReversesysc(msgId, 1)
                ChatDataCore.instant.getHistory(sessionId,false,true)
            }
            // In this branch the single message is saved, and both updateReversesysc and
            // updateSingleReversesysc are applied before the reload, unlike the larger case.
            1 -> {
                ChatDataCore.instant.saveMessageList(sessionId, rsp.session.msgListList)
                DaoManager.getInstance().updateReversesysc(sessionId,msgId)
                DaoManager.getInstance().updateSingleReversesysc(msgId, 1)
                ChatDataCore.instant.getHistory(sessionId)
            }
            else -> {
                // Two or more messages are saved with no reversesysc update.
                ChatDataCore.instant.saveMessageList(sessionId, rsp.session.msgListList)
                ChatDataCore.instant.getHistory(sessionId)
            }
        }
        return 0
    }

    override fun onTaskEnd(errType: Int, errCode: Int) {
    }
}
