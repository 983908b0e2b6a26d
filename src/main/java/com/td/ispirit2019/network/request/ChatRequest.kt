/*
 * Retrofit declarations for chat and group endpoints, most of which post form fields to PHP
 * scripts on the server. Suspend functions return a parsed fastjson JSONObject, while
 * uploadChatFile returns a Call and checkForbidden returns an RxJava Observable of the raw body.
 * Defaults supply the ACTION or action field and the current user's id, so callers pass only the
 * values that change. Depending on the endpoint, the action selector goes either in a form field
 * or in the URL query.
 */
package com.td.ispirit2019.network.request

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.manager.DataManager
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * chat network request
 */
interface ChatRequest {

    /**
     * Default arguments are evaluated on each call, so uid reflects DataManager.current_id at that
     * moment.
     */
    @POST("/ispirit/interface/interface.php")
    @FormUrlEncoded
    suspend fun getMsgById(
        @Field("p2p") p2p: String,
        @Field("imgroup") imgroup: String,
        @Field("lsgroup") lsgroup: String,
        @Field("dpgroup") dpgroup: String,
        @Field("ACTION") action: String = "get_msg_by_id",
        @Field("uid") uid: String = DataManager.current_id.toString()
    ): JSONObject

    /**
     * The action is fixed in the URL query, while the group id goes in the form body.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php?ACTION=delete_group")
    suspend fun deleteGroup(@Field("GROUP_ID") groupId: Int): JSONObject

    /**
     * The parameter names differ from the wire names: type is sent as action and groupType as
     * type. A null uid leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("/ispirit/im/message.php")
    suspend fun forbidden(
        @Field("action") type: String,
        @Field("type") groupType: Int,
        @Field("group_id") groupId: Int,
        @Field("uid") uid: Int?
    ): JSONObject

    @POST("/ispirit/interface/interface.php")
    fun uploadChatFile(
        @Body body: RequestBody
    ): Call<ResponseBody>


    /**
     * Required parameters follow the defaulted ones, so callers who keep the defaults must pass
     * groupidStr and discussidStr by name.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    fun checkForbidden(
        @Field("ACTION") action: String = "check_forbidden",
        @Field("uid") uid: String = DataManager.current_id.toString(),
        @Field("groupid_str") groupidStr: String,
        @Field("discussid_str") discussidStr: String
    ): Observable<ResponseBody>

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun collectionFile(
        @Field("msg_id") msgId: Long,
        @Field("key") msgType: String,
        @Field("ACTION") action: String = "set_msg_collect",
    ): JSONObject

    /**
     * 语音通话提醒
     */
    @FormUrlEncoded
    @POST("/mobile/audiocall_remind.php")
    suspend fun sendCallRemind(
        @Field("oa_uid") oaUid: String,
        @Field("channel_id") channelId: String
    ): JSONObject

    /**
     * 语音
     */
    @POST("/inc/push/voip/get_token.php")
    @FormUrlEncoded
    suspend fun getCallToken(@Field("channel_id") channelId: String): JSONObject

    /**
     * The action field defaults to del, and msgId and id are sent as the upper-case fields MSG_ID
     * and ID.
     */
    @FormUrlEncoded
    @POST("/ispirit/im/del_file.php")
    suspend fun recallMessage(
        @Field("TYPE") type: String,
        @Field("MSG_ID") msgId: String,
        @Field("atype") atype: String,
        @Field("ID") id: String,
        @Field("action") action: String = "del"
    ): JSONObject


    //***************************** 群相关 *****************************

    /**
     * 更新组成员
     * action:add_group_user
     * disc_group_id groupId
     * to_id String 增加群成员 Ids
     */
    @FormUrlEncoded
    @POST("/ispirit/im/message.php?action=add_group_user")
    suspend fun updateGroupUser(
        @Field("disc_group_id") groupId: Int,
        @Field("to_id") ids: String
    ): JSONObject

    /**
     *  获取组详情
     *  ACTIONget_group_infokeysessionId
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php?ACTION=get_group_info")
    suspend fun getGroupInfo(@Field("key") sessionId: String): JSONObject

    /**
     * 更新是否免打扰
     * ACTIONupdate_not_disturb
     * keysessionId
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php?ACTION=update_not_disturb")
    suspend fun updateIsNotDisturb(
        @Field("key") sessionId: String,
        @Field("enable") notDisturb: String
    ): JSONObject

    /**
     * sessionId
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php?ACTION=update_disable_private_messaging")
    suspend fun updateBanPrivateMsg(
        @Field("key") sessionId: String,
        @Field("enable") status: String
    ): JSONObject

    /**
     * 退出聊天组
     */
    @FormUrlEncoded
    @POST("/ispirit/im/message.php?action=del_discuss_group")
    suspend fun exitDisc(
        @Field("disc_group_id") groupId: Int,
        @Field("uid") uid: Int
    ): JSONObject

    /**
     *   获取全员禁言
     *   action:get_all_forbidden
     *    group_id
     */
    @FormUrlEncoded
    @POST("/ispirit/im/message.php")
    suspend fun refershDisable(
        @Field("group_id") groupId: String,
        @Field("type") type: String,
        @Field("action") action: String = "get_all_forbidden"
    ): JSONObject
}
