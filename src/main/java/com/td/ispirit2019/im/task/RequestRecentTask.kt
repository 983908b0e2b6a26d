/*
 * Pulls the recent-session snapshot from the server and rebuilds local chat state from it. req2buf
 * sends the current user id plus the last stored sync time, AES-GCM encrypted. buf2resp decrypts
 * the reply and clears ChatDataCore, then for each session stores its messages, read markers,
 * unread count, stick flag and any unread @ mention. Only after every session is processed does it
 * persist the reply's time for the next request, save the Recent list and post refresh events.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.CodedOutputStream
import com.td.core.ext.putMMKVInt
import com.td.core.ext.getMMKVInt
import com.td.ispirit2019.chat.AtType
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Recent
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.Syn
import com.td.ispirit2019.util.AppUtil
import org.greenrobot.eventbus.EventBus

//获取最近联系人任务
class RequestRecentTask : BaseTask () {

    private val TAG = RequestRecentTask::class.java.simpleName

    override fun cmdID(): Int {
        return Imtype.PbMsgCmdID.CID_PBMSG_SYN_PUSH_VALUE
    }

    override fun isNeedACk(): Boolean {
        return true
    }

    override fun req2buf(): ByteArray {
        // When nothing has been stored under this key yet, the default of 0 is sent as the request
        // time.
        val time = getMMKVInt("synRecentTime", 0)
        val rsp = Syn.PushReq.newBuilder()
            .setUserId(DataManager.current_id)
            .setTime(time)
            .build()
        // The request is written into an array sized exactly to serializedSize, then that array is
        // encrypted.
        val bytes = ByteArray(rsp.serializedSize)
        val stream = CodedOutputStream.newInstance(bytes)
        rsp.writeTo(stream)
        AppUtil.log(TAG, "开始请求最近联系人 ,requstTime:$time" + "  userId:" +DataManager.current_id)
        return CryptoManager.getInstance().aesGcmEncrypt(bytes)
    }

    override fun buf2resp(buf: ByteArray): Int {
        val rsp = Syn.PushRsp.parseFrom(CryptoManager.getInstance().aesGcmDecrypt(buf))

        // The reset runs before any session from this reply is saved.
        ChatDataCore.instant.reset()
        val recentList = ArrayList<Recent>()
        //收取最近联系人
        for (session in rsp.sessionListList){
            //保存消息列表
            ChatDataCore.instant.saveMessageList(session.session.toStringUtf8(), session.msgListList)
            //需不需要加个tip
            ChatDataCore.instant.checkNeedAddTip(session.session.toStringUtf8(), session.msgListList)
            // save recent
            val recent = Recent()
            recent.sessionId = session.session.toStringUtf8()
            recent.unReadCount = session.unread
            // The stick flag is read from the local database, not from the reply.
            recent.stick = DaoManager.getInstance().isStick(recent.sessionId)
            recentList.add(recent)
            //添加已读
            for (read in session.maxReadListList) {
                DataManager.saveRead(session.session.toStringUtf8(), read.userId, read.msgId)
            }

            //save @ info
            val atType = DaoManager.getInstance().checkUnReadAt(recent.sessionId, recent.unReadCount)
            // The @ type is worked out from stored data using this session's unread count, and
            // only a result other than NONE is registered with MessageManager.
            if (atType != AtType.NONE) {
                MessageManager.instant.addAtList(recent.sessionId, atType)
            }
        }

        //保存请求时间
        putMMKVInt("synRecentTime", rsp.time)
        //保存最近联系人列表
        DaoManager.getInstance().saveAllRecent(recentList)
        //刷新消息列表通知
        MessageManager.instant.refreshRecent()
        // Both the session list and the message list are told to refresh, and only after
        // saveAllRecent has run.
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.REFRESH_SESSION_LIST))
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.REFRESH_MSG_LIST))
        // An exception thrown anywhere above this point skips putMMKVInt, so synRecentTime keeps
        // its old value and the next request sends the old time again.
        return 0
    }

    override fun onTaskEnd(errType: Int, errCode: Int) {
    }
}
