/*
 * Sends one outgoing chat Message to the server and, once acknowledged, records the server's
 * message id and marks the message successful. req2buf builds an encrypted MsgSend from the
 * message's session, text, quoted id and type. buf2resp decrypts the MsgAck, updates the same
 * Message instance, saves it and posts SEND_MSG_SUCCESS.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.config.MessageConstant
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.MsgOuterClass
import org.greenrobot.eventbus.EventBus

//请求发送消息
class SendMsgTask(private val message: Message) : BaseTask() {
    override fun cmdID(): Int {
        return Imtype.PbMsgCmdID.CID_PBMSG_DATA_VALUE
    }

    override fun isNeedACk(): Boolean {
        return true
    }

    override fun req2buf(): ByteArray {
        var content: String? = message.content
        //类型10发送@内容
        if (message.msgType == 10) {
            content = message.atContent
        }
        // The clientId is read from the clock each time req2buf runs and is not kept on the
        // Message.
        val rsp = MsgOuterClass.MsgSend.newBuilder()
            .setSession(ByteString.copyFromUtf8(message.sessionId))
            .setText(ByteString.copyFromUtf8(content))
            .setRefId(message.quoteMsgId)
            .setTypeValue(message.msgType)
            .setClientId(System.currentTimeMillis())
            .build()

        return CryptoManager.getInstance().aesGcmEncrypt(rsp.toByteArray())
    }

    override fun buf2resp(buf: ByteArray): Int {
        val ack = MsgOuterClass.MsgAck.parseFrom(CryptoManager.getInstance().aesGcmDecrypt(buf))
        // The Message passed to the constructor is changed in place, so any caller holding it sees
        // the new msgId and status.
        message.msgId = ack.msgId
        //发送成功
        message.messageStatus = MessageConstant.MSG_SUCCESS
        // The message is saved before the success event is posted.
        DaoManager.getInstance().saveMessage(message)
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.SEND_MSG_SUCCESS))
        return 0
    }

    override fun onTaskEnd(errType: Int, errCode: Int) {
    }
}
