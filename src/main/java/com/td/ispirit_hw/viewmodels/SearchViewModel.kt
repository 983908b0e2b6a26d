/*
 * Builds the flat, sectioned list for a keyword search over contacts, groups and chat history.
 * getUserGroupMessage queries all three sources. For each source with matches it adds a header
 * entry and then at most three item entries, in that order. It also stores every matched message,
 * grouped by session, in lastSearchMessageResult.
 */
package com.td.ispirit_hw.viewmodels

import androidx.lifecycle.ViewModel
import com.td.core.TDApplication
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.model.SearchResult
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit_hw.R

class SearchViewModel : ViewModel() {
    /**
     * Maps each session id to its matched messages in search order; getUserGroupMessage reassigns
     * it on every call.
     */
    var lastSearchMessageResult: Map<String, List<Message>> = emptyMap()

    fun getUserGroupMessage(keyWord:String):List<SearchResult>{
        val list:MutableList<SearchResult> = mutableListOf()
        var userList = UserDaoProxy.getInstant().getUserByKeyword(keyWord, "")
        var groupList = DaoManager.getInstance().getGroupByKeyWord(keyWord)
        var messageList = MessageDaoProxy.getInstant().getMessageByKeyword(keyWord)

        // The header flag is true when there are more than three matches, so 5 users give true but
        // only 3 rows; a source with no matches gets no header.
        if (userList.isNotEmpty())
            if (userList.size <= 3)
                list.add(SearchResult(TDApplication.TD_CONTEXT.getString(R.string.contact),false))
            else
                list.add(SearchResult(TDApplication.TD_CONTEXT.getString(R.string.contact),true))

        for((i,u) in userList.withIndex()){
            if (i >= 3)
                break
            list.add(SearchResult(u.user_id,u.user_name,u.user_avatar,u.dept_id))
        }

        if (groupList.size > 0)
            if (groupList.size <= 3)
                list.add(SearchResult(TDApplication.TD_CONTEXT.getString(R.string.group),false))
            else
                list.add(SearchResult(TDApplication.TD_CONTEXT.getString(R.string.group),true))

        for((i,group) in groupList.withIndex()){
            if (i >= 3)
                break
            list.add(SearchResult(group.group_id,group.group_name,group.group_num,group.image_ext,group.type))
        }
        // This flag counts messages, not sessions, so 4 messages in one session set it true even
        // though only one row follows.
        if (messageList.isNotEmpty()) {
            if (messageList.size <= 3)
                list.add(SearchResult(TDApplication.TD_CONTEXT.getString(R.string.chat_history),false))
            else
                list.add(SearchResult(TDApplication.TD_CONTEXT.getString(R.string.chat_history),true))
        }

        // Group matched messages by session, keeping search order
        val messageMap = LinkedHashMap<String, MutableList<Message>>()
        // LinkedHashMap with getOrPut orders sessions by where their first matching message
        // appears.
        messageList.forEach {
            messageMap.getOrPut(it.sessionId,{mutableListOf()}).add(it)
        }
        lastSearchMessageResult = messageMap
        // Only the first three sessions get rows; the rest stay reachable through
        // lastSearchMessageResult.
        for((i,sessionId) in messageMap.keys.withIndex()){
            if (i >= 3)
                break
            val messageList = lastSearchMessageResult[sessionId]
            if (messageList != null){
                if (messageList.size == 1){
                    // A lone message gets a prefix from its type: 5 uses location_s, 2 uses
                    // file_s, and any other type gets none. A null searchContent becomes an empty
                    // string.
                    val prefix = when(messageList[0].msgType){
                        5 -> TDApplication.TD_CONTEXT.getString(R.string.location_s)
                        2 -> TDApplication.TD_CONTEXT.getString(R.string.file_s)
                        else -> ""
                    }
                    val searchResult = SearchResult(sessionId,prefix + (messageList[0].searchContent ?: ""),1)
                    searchResult.msgId = listOf(messageList[0].msgId)
                    list.add(searchResult)
                }else{
                    // Several hits in one session collapse into one count row. For example, 4
                    // messages give msg_list_count formatted with 4, and msgId holds all four ids.
                    val searchResult = SearchResult(sessionId,TDApplication.TD_CONTEXT.getString(R.string.msg_list_count,messageList.size),messageList.size)
                    searchResult.msgId = messageList.map { it.msgId }
                    list.add(searchResult)
                }
            }
        }
        return list
    }
}
