package com.td.ispirit2019.proxy

import com.td.core.util.StringUtil
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Message

class MessageDaoProxy {

    companion object {
        /**
         * Lazily created single shared instance; SYNCHRONIZED means concurrent first calls still
         * build only one.
         */
        val instant : MessageDaoProxy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessageDaoProxy() }

        // the getter form some callers use; its JVM name keeps it apart from instant's getter
        @JvmName("instance")
        fun getInstant(): MessageDaoProxy = instant
    }

    fun delMsgFileRecv(msgId: Long, delFileRecvId: Int) {
        // Nothing is changed when no message is stored for msgId.
        val message = DaoManager.getInstance().getMessageByMsgId(msgId)?: return
        // A null unRecvList counts as empty. delFileRecvId is removed from the id list, and the
        // rest is written back through updateMsgFileRecv, which loads the message again.
        updateMsgFileRecv(msgId, StringUtil.delStrIds(message.unRecvList?:"", delFileRecvId.toString()))
    }

    /**
     * 更新文件未接收列表
     */
    fun updateMsgFileRecv(msgId : Long, fileRecvId : String) {
        // Expects msgId to have a stored message; the result is used without a null check.
        val message = DaoManager.getInstance().getMessageByMsgId(msgId)
        message.unRecvList = fileRecvId
        DaoManager.getInstance().saveMessageNoSync(message)
    }


    /**
     * @see DaoManager.getMessageList
     * 根据指定sessionId 获取消息列表
     * @param sessionId
     * @param msgId
     * @return
     */
    fun getMessageListBySessionId(sessionId: String, msgId : Long) : MutableList<Message> {
        return DaoManager.getInstance().getMessageList(msgId, sessionId)
    }


    fun getFirstMessageTime(sessionId: String) : Int {
        return DaoManager.getInstance().getFirstMessageTime(sessionId)
    }


    /****
     * 获取某个sessionId 指定范围内的消息
     * @param sessionId
     * @param endId
     * @return
     */
    fun getMessageRangeBySessionId(sessionId : String, endId : Long) : MutableList<Message> {
        return DaoManager.getInstance().getMessageRange(sessionId, endId)
    }

    /****
     *  根据消息ID获取本地消息 没有则返回null
     * @param messageId
     * @return
     */
    fun getMessageByMsgId(messageId : Long) : Message? {
        return DaoManager.getInstance().getMessageByMsgId(messageId)
    }

    /***
     *  查询指定会话中与关键字相关的消息
     * @param keyword   关键字
     * @param sessionId 会话ID
     * @return      消息集合
     */
    fun getMessageByKeyword(keyword : String, sessionId: String = "") : List<Message> {
        val messageByKeyWord = DaoManager.getInstance().getMessageByKeyWord(keyword, sessionId)
        // Returned in the reverse of DaoManager's order.
        return messageByKeyWord.reversed()
    }

    /**
     * 根据ID集合  获得消息集合
     * @param msgIdList
     * @return
     */
    fun getMessageListByIds(msgIdList : LongArray) : List<Message> {
        // An empty id array returns at once without querying.
        if(msgIdList.isEmpty()){
            return emptyList()
        }
        val list = ArrayList<Long>()
        list.addAll(msgIdList.toList())
        // The ids are boxed into a list so that toArray hands DaoManager an Object array of Long.
        val messageByIds = DaoManager.getInstance().getMessageByIds(list.toArray())
        return messageByIds.reversed()
    }

    /**
     *  获取指定会话的指定文件类型的消息集合
     * @param msgType   消息类型
     * @param sessionId 会话ID
     * @param keyword   关键字
     * @return  倒序后的消息集合
     */
    fun getMessageByType(msgType : Int, sessionId: String, keyword: String = "") : List<Message> {
        val messageByType = DaoManager.getInstance().getMessageByType(msgType, sessionId, keyword)
        return messageByType.reversed()
    }

    /**
     *  统计出来本地文件类型消息的天数
     * @param sessionId
     * @return
     */
    fun getMessageTimeList(sessionId : String?): MutableList<String> {
       return DaoManager.getInstance().getmessageTimeList(sessionId)
    }

    /***
     * 获取此时间点往后的第一条消息的ID
     * @param timeStamp
     * @return
     */
    fun getMessageByTime(timeStamp : Long) : Long{
        return DaoManager.getInstance().getMessageByTime(timeStamp)
    }
}
