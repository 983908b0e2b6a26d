package com.td.ispirit2019.data

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.network.ApiRetrofit

/**
 * Thin wrapper over ChatSource; apart from getGroupInfo, every call hands back the server response
 * unchanged.
 */
class ChatRepository {

    //接口服务
    private val chatRequest = ApiRetrofit.getInstance().chatRequest

    /**
     * Throws a NullPointerException at construction if ApiRetrofit has no chatRequest, so no
     * instance exists without the service.
     */
    private val chatSource = ChatSource(chatRequest!!)


    /**
     * 发送通知
     */
    suspend fun sendCallRemind(oaUid: String, channelId: String): JSONObject {
        return chatSource.sendCallRemind(oaUid, channelId)
    }

    /**
     * 上传文件
     */
    suspend fun uploadFile(filePath: String, fileType: Int, destId: String?, duration: Int) {
    }

    /**
     * 获取token
     * @param channelId String
     * @return JSONObject?
     */
    suspend fun getCallToken(channelId: String): JSONObject {
        return chatSource.getCallToken(channelId)
    }

    /**
     * 收藏
     * @param msgId Long
     * @param msgType String
     * @return JSONObject?
     */
    suspend fun collectionFile(msgId: Long, msgType: String): JSONObject {
        // The whole response is returned, so callers must check status themselves.
        return chatSource.collectionFile(msgId, msgType)
    }

    /**
     * 撤回消息
     * @return JSONObject?
     */
    suspend fun recallMessage(sessionId : String, msgId : String, msgType : Int): JSONObject {
        return chatSource.recallMessage(sessionId, msgId, msgType)
    }

    /**
     * 查询是否被禁言
     */
    suspend fun refreshDisable(sessionId : String) : JSONObject {
        return chatSource.refreshDisable(sessionId)
    }


    /**
     * Unwraps the response and returns only the data object, or null on failure.
     */
    suspend fun getGroupInfo(sessionId : String) : JSONObject? {
        val response = chatSource.getGroupInfo(sessionId)
        // A status of 1 marks success. Any other value, including a missing field read as 0, gives
        // null.
        if (response.getIntValue("status") == 1) {
            return response.getJSONObject("data")
        }
        return null
    }

    /**
     * 退出群聊
     * @param sessionId Int
     * @param currentId Int
     * @return JSONObject?
     */
    suspend fun exitDisc(sessionId: Int, currentId: Int): JSONObject {
        return chatSource.exitDisc(sessionId, currentId)
    }

    /**
     * 禁言
     * @param type String
     * @param groupType Int
     * @param groupId Int
     * @param uid Int?
     * @return JSONObject?
     */
    suspend fun forbidden(type: String, groupType: Int, groupId: Int, uid: Int?): JSONObject {
        return chatSource.forbidden(type, groupType, groupId, uid)
    }

    /**
     * 添加/删除 群成员
     * @param groupId Int
     * @param ids String
     * @return JSONObject?
     */
    suspend fun updateGroupUser(groupId: Int, ids: String): JSONObject {
        return chatSource.updateGroupUser(groupId, ids)
    }

    /**
     * 删除群
     * @param groupId Int
     * @return JSONObject?
     */
    suspend fun deleteGroup(groupId: Int): JSONObject {
        return chatSource.deleteGroup(groupId)
    }

    /**
     * 获取缺失离线消息列表
     */
    suspend fun getMsgList(p2pMsgIds : String, imgroupMsgIds : String, lsgroupMsgIds : String, dpgroupMsgIds : String) : JSONObject {
        return chatSource.getMsgList(p2pMsgIds, imgroupMsgIds, lsgroupMsgIds, dpgroupMsgIds)
    }

    /**
     * 开启私聊禁言
     * @param sessionId String
     * @param status Boolean
     * @return JSONObject?
     */
    suspend fun updateBanPrivateMsg(sessionId: String, status: Boolean): JSONObject {
        return chatSource.updateBanPrivateMsg(sessionId, status)
    }


    /**
     * 更新消息免打扰
     * @param sessionId String
     * @param notDisturb String
     * @return JSONObject?
     */
    suspend fun updateIsNotDisturb(sessionId: String, notDisturb: String): JSONObject {
        return chatSource.updateIsNotDisturb(sessionId, notDisturb)
    }

}
