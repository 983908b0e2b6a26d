/*
 * Retrofit declarations for the login, verification, binding, portal and organisation-user
 * endpoints. Parameters travel in different ways: @QueryMap puts them in the URL query of a POST,
 * getHomeShow sends form fields, and the remaining calls send none. getLoginInfo and getLanguage
 * call the same get_login_info action. newDownUser and downUser fetch the same org.php resource as
 * a suspend call and as an Observable.
 */
package com.td.ispirit2019.network.request

import com.alibaba.fastjson.JSONObject
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * login network request
 */
interface LoginRequest {
    @POST("/ispirit/interface/interface.php?ACTION=get_login_info")
    suspend fun getLoginInfo(): JSONObject

    @POST("/ispirit/interface/interface.php?ACTION=get_verify_code_mode")
    suspend fun getVerifyMode(): String

    @POST("/mobile/binding.php")
    fun bindUser(@QueryMap verifyCode: Map<String, String>): Observable<String>

    @POST("/ispirit/interface/interface.php?ACTION=get_login_info")
    suspend fun getLanguage(): JSONObject

    @POST("/ispirit/interface/interface.php")
    suspend fun getVerifyCode(@QueryMap verifyCode: Map<String, String>): JSONObject

    @POST("/mobile/login.php")
    suspend fun newLogin(@QueryMap loginParams: Map<String, String>): String

    /**
     * Both fields have defaults, so calling getHomeShow() with no arguments posts TYPE=mobile
     * together with its fixed ACTION value.
     */
    @FormUrlEncoded
    @POST("/ispirit/interface/interface.php")
    suspend fun getHomeShow(
        @Field("TYPE") type: String = "mobile",
        @Field("ACTION") action: String = "get_moile_portal"
    ): JSONObject


    @POST("/ispirit/org.php?utf8=1")
    suspend fun newDownUser(): ResponseBody

    @POST("/ispirit/org.php?utf8=1")
    fun downUser(): Observable<ResponseBody>

    /** The one-time token that the retrieve-password page takes as csrf_token. */
    @POST("/ispirit/interface/interface.php?ACTION=get_csrf_token")
    fun findPassword(): Observable<String>

}
