/*
 * Removes one receiver id from the unreceived list of a cached chat message, found by id in a
 * session's in-memory message list; the shared instance is built lazily under synchronization.
 */
package com.td.ispirit2019.proxy

import com.td.core.util.StringUtil
import com.td.ispirit2019.chat.ChatDataCore

class CacheProxy {

    fun updateFileRecvIds(msgId: Long, fileRecvId: Int, sessionId: String) {
        val messageList = ChatDataCore.instant.getSessionMessageList(sessionId)
        for(chatLogEntity in messageList){
            if(chatLogEntity.msgId == msgId){
                val unRecvIdUserList = chatLogEntity.unRecvList
                val newUnRecvIds = StringUtil.delStrIds(unRecvIdUserList, fileRecvId.toString())
                chatLogEntity.unRecvList = newUnRecvIds
                // Stops at the first match, so any later message with the same id stays unchanged.
                break
            }
        }
    }

    companion object {
        val instant: CacheProxy by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            CacheProxy()
        }
    }
}
