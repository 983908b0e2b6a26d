/*
 * Builds outgoing chat messages for the current user and delivers them. Text and at-messages go
 * through sendToIM, which sends a SendMsgTask through MarsServiceProxy, while file messages
 * instead get a list of recipients yet to receive them and go to ChatDataCore.uploadFile. Both
 * paths append the message to the session's in-memory list, post START_SEND_MESSAGE and update the
 * session list, and both first drop the session from the stored deleted-session list so it
 * reappears.
 */
package com.td.ispirit2019.chat.core

import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVString
import com.td.core.util.StringUtil
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.im.task.SendMsgTask
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.util.ChatUtil
import org.greenrobot.eventbus.EventBus

class ChatSendMessageManager {
    /**
     * Fills the fields every outgoing message shares: sender is the current user, time is Unix
     * seconds, and status starts at 1.
     */
    private fun initSendMessage(toUid: String): Message {
        val msgItem = Message()
        msgItem.talkId = DataManager.current_id
        msgItem.sessionId = toUid
        msgItem.msgTime = (System.currentTimeMillis() / 1000).toInt()
        msgItem.messageStatus = 1
        return msgItem
    }

    private fun sendToIM(msgItem: Message, toUid: String) {
        //从删除列表中移除此会话
        removeFromDeletedList(toUid)

        val sendMsgTask = SendMsgTask(msgItem)
        // searchContent is derived from type and content, so both must be set before this call.
        msgItem.searchContent = ChatUtil.getSearchContent(msgItem.msgType,msgItem.content)
        MarsServiceProxy.instant.send(sendMsgTask)
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.START_SEND_MESSAGE))
        ChatDataCore.instant.getSessionMessageList(toUid).add(msgItem)
        MessageManager.instant.updateSessionList(toUid, msgItem.content, msgItem.msgTime, 0,msgItem.msgType, msgItem.talkId)
    }

    fun sendMessage(content: String, msgType : Int, sessionId: String, quoteMsgId : Long = 0) {
        val msgItem = initSendMessage(sessionId)
        msgItem.msgType = msgType
        msgItem.quoteMsgId = quoteMsgId
        msgItem.content = content
        sendToIM(msgItem, sessionId)
    }

    fun sendAtTextMessge(content: String , atContent: String, sessionId: String, quoteMsgId: Long = 0){
        val msgItem = initSendMessage(sessionId)
        // Sent with type 10 and the extra atContent.
        msgItem.msgType = 10
        msgItem.atContent = atContent
        msgItem.content = content
        msgItem.quoteMsgId = quoteMsgId
        sendToIM(msgItem, sessionId)
    }

    fun sendFileMessage(content : String, msgType: Int, sessionId: String, filePath: String = "") {
        removeFromDeletedList(sessionId)
        val msgItem = initSendMessage(sessionId)
        msgItem.msgType = msgType
        msgItem.filePath = filePath
        msgItem.content = content
        var unRecvUid : String

        // The unreceived list names the other members: a session 12_p2p yields 12, while dpgroup
        // and group sessions take their member ids with the current user's id removed.
        if(sessionId.endsWith("p2p")){
            unRecvUid = sessionId.replace("_p2p","")
            msgItem.unRecvList = unRecvUid
        }else if(sessionId.endsWith("dpgroup")){
            val userIds = UserDaoProxy.instant.getUserIdsBySession(sessionId)
            unRecvUid = StringUtil.delStrIds(userIds, DataManager.current_id.toString())
            msgItem.unRecvList = unRecvUid
        }else{
            var groupUid = DaoManager.getInstance().getGroupById(sessionId).group_uid
            unRecvUid = StringUtil.delStrIds(groupUid, DataManager.current_id.toString())
            msgItem.unRecvList = unRecvUid
        }
        ChatDataCore.instant.getSessionMessageList(sessionId).add(msgItem)
        ChatDataCore.instant.uploadFile(msgItem)
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.START_SEND_MESSAGE))
        MessageManager.instant.updateSessionList(sessionId, msgItem.content, msgItem.msgTime, 0,msgItem.msgType, msgItem.talkId)

    }


    /**
     * 从已删除的对话列表中移除此对话
     */
    private fun removeFromDeletedList(toUid: String) {
        // The stored value is a comma-separated list of session ids; an empty value means nothing
        // to remove.
        val deletedSessionListRaw = getMMKVString("deleted_session_list","")
        if(deletedSessionListRaw.isEmpty()){
            return
        }
        //去掉空项

        val deletedSessionList = deletedSessionListRaw.split(",")
            .filter {
                it.isNotEmpty()
            }.toMutableSet()
        // For a stored a,,b,a and toUid b the set is a, b in first-seen order; removing b succeeds
        // and a is written back, so blanks and duplicates are also dropped.
        val removeSuccess = deletedSessionList.remove(toUid)

        // Storage is only rewritten when the id was present.
        if(removeSuccess){
            putMMKVString("deleted_session_list", deletedSessionList.joinToString (","))
        }
    }



    companion object{
        val instant : ChatSendMessageManager by lazy {
            ChatSendMessageManager()
        }

        // Callers also use the getter form.
        @JvmName("getInstantFun")
        fun getInstant(): ChatSendMessageManager = instant
    }
}
