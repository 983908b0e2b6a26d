/*
 * Declares the Retrofit service for the app's account, contact, chat, note and file endpoints,
 * which a Retrofit instance built elsewhere turns into HTTP calls against its base URL. Methods
 * returning RxJava Observables send nothing until subscribed. The suspend methods run when awaited
 * in a coroutine and throw on failure or on a non-2xx status. Many calls post to the same
 * interface.php path and differ only in the ACTION form field, so that default value is what
 * selects the server operation. Kotlin defaults such as the session id or current user id are
 * evaluated at each call, not once when the service is created.
 */
package com.td.ispirit2019.network.request

import android.os.Build
import android.util.Base64

import com.alibaba.fastjson.JSONObject
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.network.response.Response
import com.td.ispirit2019.util.AppUtil

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * No state is held here, so each method stands alone, and callers decide the order of calls, such
 * as which must follow a login.
 */
interface UserRequest {

    /**
     * session_id defaults to the value AppUtil returns when the call is made, so an Observable
     * built before a re-login still carries the session read at that moment.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    fun updatePwd(
        @Field("uid")
        uid: String,
        @Field("pass0")
        old_pass: String,
        @Field("pass")
        new_pass: String,
        @Field("session_id")
        session_id: String = AppUtil.getSession(),
        @Field("ACTION")
        action: String = "up_pass"
    ): Observable<com.td.ispirit2019.network.response.Response<JSONObject>>

    /**
     * Unlike updatePwd, session_id has no default here, so every caller must pass it.
     */
    @FormUrlEncoded
    @POST("/mobile/api/chat.php")
    fun aiChat(
        @Field("inputText")
        msg: String,
        @Field("session_id")
        session_id: String,
        @Field("ACTION")
        action: String = "dialogue"
    ): Observable<JSONObject>

    /**
     * 获取通讯录
     */
    @FormUrlEncoded
    @POST("/mobile/address/data.php")
    fun getAllContact(
        @Field("KWORD")
        key: String = "",
        @Field("ATYPE")
        action: String = "getPsnList"
    ): Observable<String>

    /**
     * Both fields default, so calling with no arguments is the normal use; the reply is parsed
     * into the shared Response wrapper.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    fun getUserOnlines(
        @Field("ACTION")
        action: String = "keep_online",
        @Field("CLIENT")
        client: String = "6"
    ): Observable<com.td.ispirit2019.network.response.Response<JSONObject>>

    /**
     * Returns the raw ResponseBody, which the subscriber must read and close.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    fun updateSignature(
        @Field("uid")
        uid: String,
        @Field("my_status")
        signature: String,
        @Field("ACTION")
        action: String = "set_my_status"
    ): Observable<ResponseBody>

    /**
     * Only the ACTION field is sent, and the body comes back unparsed.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    fun getPwdInfo(
        @Field("ACTION")
        action: String = "get_passinfo"
    ): Observable<ResponseBody>

    /**
     * The group uid and name are both required; the reply is parsed straight into a fastjson
     * object.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    fun createDisc(
        @Field("DISC_GROUP_UID")
        discGroupUid: String,
        @Field("DISC_GROUP_NAME")
        discGroupName: String,
        @Field("ACTION")
        action: String = "disc_group_new"
    ): Observable<com.alibaba.fastjson.JSONObject>

    /**
     * Multipart upload: the file part carries its own name and headers, while the other parts get
     * their names here; DURATION is sent as an empty string when the caller gives none.
     */
    @Multipart
    @POST("/ispirit/im/upload.php")
    fun chatUploadFile(
        @Part
        file: MultipartBody.Part,
        @Part("DEST_UID")
        destUid: String,
        @Part("MESSAGE_TYPE")
        type: String,
        @Part("DURATION")
        duration: String = "",
        @Part("ACTION")
        action: String = "set_upload"
    ): Observable<com.alibaba.fastjson.JSONObject>

    /**
     * Sends only the file part, so the form field name comes from how the caller built the
     * MultipartBody.Part.
     */
    @Multipart
    @POST("/module/upload/upload.php")
    fun webviewUploadImage(
        @Part
        file: MultipartBody.Part
    ): Observable<JSONObject>

    /**
     * 上传推送用的DeviceToken
     */
    @FormUrlEncoded
    @POST("/mobile/push.php")
    suspend fun uploadPushToken(
        @Field("device_token")
        token: String,
        @Field("push_type")
        pushType: String
    ): String
    /**
     * addNote and editNote post to the same note endpoint, where the action field (add or update)
     * chooses the operation.
     */
    @FormUrlEncoded
    @POST("/general/ipanel/note/action.php")
    fun addNote(
        @Field("content")
        content: String,
        @Field("color")
        color: String,
        @Field("app")
        app: String = "mobile",
        @Field("action")
        action: String = "add"
    ): Observable<JSONObject>


    /**
     * Same as addNote, but note_id is also required to name the note being updated.
     */
    @FormUrlEncoded
    @POST("/general/ipanel/note/action.php")
    fun editNote(
        @Field("note_id")
        note_id: String,
        @Field("content")
        content: String,
        @Field("color")
        color: String,
        @Field("app")
        app: String = "mobile",
        @Field("action")
        action: String = "update"
    ): Observable<JSONObject>

    /**
     * Not form-encoded: the fixed query already names the action, and Retrofit appends note_id_str
     * to it, e.g. action=delete&note_id_str=12; the method declares no body.
     */
    @POST("/general/ipanel/note/action.php?app=mobile&action=delete")
    fun deleteNote(
        @Query("note_id_str")
        note_id_str: String
    ): Observable<JSONObject>

    /**
     * Takes no parameters; the fixed query alone selects the get_multi action.
     */
    @POST("/general/ipanel/note/action.php?app=mobile&action=get_multi")
    fun getAllNote(): Observable<JSONObject>

    /**
     * Same query pattern as deleteNote, but the key appended is note_id.
     */
    @POST("/general/ipanel/note/action.php?app=mobile&action=get_one")
    fun getNote(
        @Query("note_id")
        note_id_str: String
    ): Observable<JSONObject>

    /**
     * action comes first with a default while userId has none, so Kotlin callers must name it, as
     * in getContactDetails(userId = id), or pass both.
     */
    @FormUrlEncoded
    @POST("/mobile/address/data.php")
    fun getContactDetails(
        @Field("ATYPE")
        action: String = "getDetail",
        @Field("Q_ID")
        userId: String
    ): Observable<JSONObject>

    /**
     * Device id and OS release are read at call time, so callers normally pass no arguments.
     */
    @FormUrlEncoded
    @POST("/pda/office/apply_log.php")
    fun applyLog(
        @Field("mobile_device")
        device: String = AppUtil.getDeviceId(),
        @Field("mobile_version")
        version: String = Build.VERSION.RELEASE,
        @Field("mobile_system")
        system: String = "2"
    ): Observable<ResponseBody>

    /**
     * type defaults to "scan", so callers usually pass only codeUid and source.
     */
    @FormUrlEncoded
    @POST("/general/login_code_scan.php")
    fun codeScan(
        @Field("codeuid")
        codeUid: String,
        @Field("source")
        source: String,
        @Field("type")
        type: String = "scan",
    ): Observable<com.alibaba.fastjson.JSONObject>

    /**
     * None of the four fields has a default, so each call must supply all of them.
     */
    @FormUrlEncoded
    @POST("/general/appbuilder/web/meeting/meetingapply/meetingcodescan")
    fun meetingIn(
        @Field("codetime")
        codeTime: String,
        @Field("codeuid")
        codeUid: String,
        @Field("m_id")
        m_id: String,
        @Field("uid")
        uid: String,
    ): Observable<Response<JSONObject>>

    /**
     * Returns the parsed fastjson object, and any transport error is thrown to the calling
     * coroutine.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun uploadFontSize(
        @Field("fontsize")
        fontsize: String,
        @Field("ACTION")
        action: String = "up_fontsize",
    ): com.alibaba.fastjson.JSONObject

    /**
     * With no declared return type the reply body is discarded, so only failures reach the caller,
     * as exceptions.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun autoSign(
        @Field("M_LAT")
        lat: String,
        @Field("M_LNG")
        lng: String,
        @Field("M_LOCATION")
        site: String,
        @Field("ACTION")
        action: String = "attend_clocking_mobile",
    )

    /**
     * Only the user id is required; the reply is the parsed fastjson object.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun getUserInfo(
        @Field("uid")
        userId: String,
        @Field("ACTION")
        action: String = "get_userinfo",
    ): com.alibaba.fastjson.JSONObject

    /**
     * logout and exitLogin post to the same relogin endpoint and differ only in ATYPE.
     */
    @FormUrlEncoded
    @POST("/mobile/relogin.php")
    suspend fun logout(
        @Field("ATYPE")
        action: String = "LOG_OFF",
    ): String

    @FormUrlEncoded
    @POST("/mobile/relogin.php")
    suspend fun exitLogin(
        @Field("ATYPE")
        action: String = "destroy",
    ): String

    /**
     * uid defaults to DataManager.current_id turned into a string at call time.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun hideApp(
        @Field("hide_icon")
        packageName: String,
        @Field("ACTION")
        action: String = "set_hide_icon",
        @Field("uid")
        userId: String = DataManager.current_id.toString(),
    ): String

    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun forwardFile(
        @Field("aid")
        attachId: String,
        @Field("to_uid")
        targetId: String,
        @Field("ACTION")
        action: String = "forward_file",
    ): com.alibaba.fastjson.JSONObject

    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun collectionFile(
        @Field("aid")
        attachId: String,
        @Field("ACTION")
        action: String = "set_file_collect",
    ): com.alibaba.fastjson.JSONObject

    /**
     * The key here is lowercase "action", unlike the interface.php calls, so it must stay exactly
     * as written.
     */
    @FormUrlEncoded
    @POST("/ispirit/im/message.php")
    suspend fun syncRecallMessage(
        @Field("timestamp")
        timeStamp: String,
        @Field("action")
        action: String = "get_recall_message",
        @Field("uid")
        uid: String = DataManager.current_id.toString(),
    ): com.alibaba.fastjson.JSONObject

    /**
     * A POST that carries no parameters at all.
     */
    @POST("/pda/document/getFont.php")
    suspend fun getAllFont(
    ): com.alibaba.fastjson.JSONObject

    @GET
    @Streaming
    suspend fun downLoadFile(
        @Url url: String
    ): ResponseBody

    /**
     * Like hideApp, uid defaults to the current user id read when the call is made.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun updateHomeAppSort(
        @Field("mobile_sort")
        sort: String,
        @Field("ACTION")
        action: String = "set_mobile_sort",
        @Field("uid")
        uid: String = DataManager.current_id.toString(),
    ): com.alibaba.fastjson.JSONObject

    /**
     * Every field defaults, so a bare call sends UID, MODULES=INIT, T_VER=0 and ATYPE=getlogo, and
     * the reply comes back as a plain string.
     */
    @FormUrlEncoded
    @POST("/mobile/services_count.php")
    suspend fun getHomeAppNum(
        @Field("UID")
        uid: String = DataManager.current_id.toString(),
        @Field("MODULES")
        modules: String = "INIT",
        @Field("T_VER")
        tVer: String = "0",
        @Field("ATYPE")
        action: String = "getlogo",
    ): String

    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun getCustomGroupList(
        @Field("ACTION")
        action: String = "get_allgroup",
    ): com.alibaba.fastjson.JSONObject

    @FormUrlEncoded
    @POST("/mobile/ls_group/data.php")
    suspend fun getGroupList(
        @Field("ATYPE")
        action: String = "group_list",
    ): com.alibaba.fastjson.JSONObject

    /**
     * Posts a body the caller builds to a full URL of the caller's choice and discards the reply.
     */
    @POST
    suspend fun uploadAip(@Url url: String, @Body requestBody: RequestBody)

    /**
     * Not marked multipart, so the caller must build the whole RequestBody, including its content
     * type and boundary.
     */
    @POST("/module/upload/upload.php")
    suspend fun uploadFile(
        @Body requestBody: RequestBody
    ): com.alibaba.fastjson.JSONObject

    /**
     * Name and password are read from MMKV at call time. Base64.DEFAULT wraps output every 76
     * characters and ends it with a newline, which the replace strips. For example, a 60-byte
     * password encodes to 80 characters, which is broken after the 76th and then rejoined into one
     * line.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun syncSession(
        @Field("session_id")
        session_id: String = AppUtil.getSession(),
        @Field("name")
        name: String = getMMKVString("login_username"),
        @Field("pass")
        password: String = Base64.encodeToString(getMMKVString("password").toByteArray(), Base64.DEFAULT).replace("\n", ""),
        @Field("ACTION")
        action: String = "check_login",
        @Field("client_type")
        type: String = "6"
    ): JSONObject

    /**
     * Sends just the event id and returns the parsed fastjson object.
     */
    @FormUrlEncoded
    @POST("/general/appbuilder/web/calendar/calendarnew/oatomobile")
    suspend fun oaToPhoneSync(
        @Field("syncEventId")
        syncEventId: String,
    ): JSONObject

}
