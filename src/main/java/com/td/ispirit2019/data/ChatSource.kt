/*
 * Wraps each chat network call of the injected ChatRequest in a suspend method that returns the
 * server's JSONObject. A null request, a null response or any thrown Exception all become an empty
 * JSONObject, so callers get a non-null object and must check its contents to tell success from
 * failure. A few methods first turn app-level arguments into the string or numeric codes the
 * request takes, using ChatUtil to derive ids and type codes from a session id. The only state
 * held is the request object, so the methods need no particular call order.
 */
package com.td.ispirit2019.data

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.network.request.ChatRequest
import com.td.ispirit2019.util.ChatUtil

/**
 * chatRequest may be null, and every method that uses it goes through a safe call, so a null
 * request gives an empty JSONObject instead of an error.
 */
class ChatSource(private val chatRequest: ChatRequest?) {
    suspend fun uploadFile(
        filePath: String,
        fileType: String,
        destId: String,
        duration: String
    ) {

    }

    suspend fun sendCallRemind(
        oaUid: String,
        channelId: String
    ): JSONObject {
        // The same try, safe call and empty-object fallback pattern is repeated in every method
        // below.
        try {
            val response = chatRequest?.sendCallRemind(oaUid, channelId)
            if (response != null)
                return response
            else
                return JSONObject()

        }catch (e: Exception) {
            // The exception is only printed, so a failed call and an empty server reply look the
            // same to the caller.
            e.printStackTrace()
            return JSONObject()
        }
    }

    suspend fun getCallToken(
        channelId: String
    ): JSONObject {
        try {
            val response = chatRequest?.getCallToken(channelId)
            if (response != null) {
                return response
            } else
                return JSONObject()


        } catch (e: Exception) {
            e.printStackTrace()
            return JSONObject()
        }
    }

    suspend fun collectionFile(
        msgId: Long,
        msgType: String
    ): JSONObject {
        try {
            val response = chatRequest?.collectionFile(msgId, msgType)
            if (response != null) {
                return response
            } else
                return JSONObject()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return JSONObject()
        }
    }

    suspend fun recallMessage(
        sessionId: String,
        msgId: String,
        msgType: Int
    ): JSONObject {
        try {
            // The session id alone decides the string type code, and later the numeric id, that
            // the recall request needs.
            val pType = ChatUtil.getPHPstrTypeBySessionId(sessionId)
            // A msgType of 1 sends deleteEffect "0", and any other value sends "1"; for example,
            // msgType 2 gives "1".
            val deleteEffect = if(1 == msgType ) "0" else "1"
            val id = ChatUtil.getIdWithSessionId(sessionId)
            // The id is sent as a string, so it is converted with toString.
            val response = chatRequest?.recallMessage(pType,msgId,deleteEffect,id.toString())
            if (response != null) {
                return response
            } else
                return JSONObject()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return JSONObject()
        }
    }

    suspend fun refreshDisable(
        sessionId: String
    ): JSONObject{
        try {
            // The id is taken from the session id according to the session type that ChatUtil
            // reads from that same session id.
            val id =
                ChatUtil.getIdByType(sessionId, ChatUtil.getTypeBySessionId(sessionId))
            // This uses getPHPTypeBySessionId, not the getPHPstrTypeBySessionId call that
            // recallMessage uses.
            val phpType = ChatUtil.getPHPTypeBySessionId(sessionId)
            val response = chatRequest?.refershDisable(id.toString(),phpType)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
            return JSONObject()
        }
    }

    suspend fun getGroupInfo(
        sessionId: String
    ): JSONObject {
        try {
            val response = chatRequest?.getGroupInfo(sessionId)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
            return JSONObject()
        }
   }

    suspend fun exitDisc(groupId: Int,currentId: Int): JSONObject {
        try {
            val response = chatRequest?.exitDisc(groupId,currentId)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
            return JSONObject()
        }
   }

    suspend fun forbidden(
        type: String,
        groupType: Int ,
        groupId: Int,
        uid: Int?
    ): JSONObject {
        try {
            // uid may be null, and it is passed on unchanged.
            val response = chatRequest?.forbidden(type,groupType,groupId, uid)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
            return JSONObject()
        }
   }

    suspend fun updateGroupUser(
        groupId: Int,
        ids: String
    ): JSONObject {
        try {
            val response = chatRequest?.updateGroupUser(groupId,ids)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
            return JSONObject()
        }
  }

    suspend fun deleteGroup(
        groupId: Int
    ): JSONObject {
        try {
            val response = chatRequest?.deleteGroup(groupId)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
            return JSONObject()
        }
   }

    suspend fun getMsgList(
        p2pMsgIds: String,
        imgroupMsgIds: String,
        lsgroupMsgIds: String,
        dpgroupMsgIds: String
    ): JSONObject {
        try {
            // The four id strings are passed to getMsgById in the same order they arrive, one for
            // each message category named by the parameters.
            val response = chatRequest?.getMsgById(p2pMsgIds,imgroupMsgIds,lsgroupMsgIds,dpgroupMsgIds)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: Exception) {
            e.printStackTrace()
            return JSONObject()
        }
   }

    suspend fun updateBanPrivateMsg(
        sessionId: String,
        status: Boolean
    ): JSONObject {
        try {
            // The Boolean becomes a string flag: true sends "1" and false sends "0".
            val banPrivate = if(status) "1" else "0"
            val response = chatRequest?.updateBanPrivateMsg(sessionId,banPrivate)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: Exception) {
            e.printStackTrace()
            return JSONObject()
        }
    }

    suspend fun updateIsNotDisturb(
        sessionId: String,
        notDisturb: String
    ): JSONObject {
        try {
            // notDisturb is already a string and is sent as given, with no conversion, unlike the
            // flag in updateBanPrivateMsg.
            val response = chatRequest?.updateIsNotDisturb(sessionId,notDisturb)
            if (response != null) {
                return response
            } else
                return JSONObject()
        }catch (e: Exception) {
            e.printStackTrace()
            return JSONObject()
        }
   }
}
