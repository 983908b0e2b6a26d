/*
 * Wraps the login-related endpoints of ApiRetrofit's loginRequest as suspend calls, fetching the
 * shared instance again on every call. Most methods turn a missing request object or any exception
 * into an empty string or empty JSONObject, so callers get a blank result rather than an error.
 * login and downloadUser have no catch, so their failures reach the caller. downloadUser saves the
 * response body as org.zip in an attachments folder and returns that file.
 */
package com.td.ispirit_hw.data.source

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.util.FileUtil
import java.io.File
import java.io.FileNotFoundException

class LoginSource {
    /**
     * Stays empty when loginRequest is null, when the server gives null, or when anything throws,
     * since the catch swallows it silently.
     */
    suspend fun verifyCodeMode(): String {
        var verifyMode = ""
        try {
            val loginApi = ApiRetrofit.getInstance().loginRequest ?: return verifyMode
            loginApi.getVerifyMode()?.let {
                verifyMode = it
            }
        } catch (e: Exception) {

        }
        return verifyMode
    }

    suspend fun login(loginParams: Map<String, String>): JSONObject? {
        // No catch here, so network errors propagate to the caller.
        val loginStr = ApiRetrofit.getInstance().loginRequest?.newLogin(loginParams)
        return JSON.parseObject(loginStr)
    }

    @Throws(FileNotFoundException::class)
    suspend fun downloadUser(): File {
        val response = ApiRetrofit.getInstance().loginRequest?.newDownUser()
        val userDir = File(FileConstant.root + "/attachments")
        // mkdir creates only the last folder, so FileConstant.root must already exist.
        if (!userDir.exists()) {
            userDir.mkdir()
        }
        FileUtil.writeFileToSDCard(response?.byteStream(), userDir.absolutePath + "/org.zip")
        // Rebuilt from the same path passed to writeFileToSDCard, so it points at the file just
        // written.
        return File(userDir.absolutePath + "/org.zip")
    }

    suspend fun getVerifyCode(loginParams: Map<String, String>): JSONObject? {
        return try {
            // The !! turns a null request or null reply into an exception, which the catch maps to
            // an empty JSONObject.
            ApiRetrofit.getInstance().loginRequest?.getVerifyCode(loginParams)!!
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }

    suspend fun getLanguageList(): JSONObject? {
        return try {
            ApiRetrofit.getInstance().loginRequest?.getLanguage() ?: JSONObject()
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }

    suspend fun getHomeShow(): JSONObject? {
        return try {
            ApiRetrofit.getInstance().loginRequest?.getHomeShow() ?: JSONObject()
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }

    suspend fun getLoginInfo(): JSONObject? {
        try {
            // Unlike its neighbours there is no elvis here, so a null loginRequest returns null,
            // not an empty object.
            return ApiRetrofit.getInstance().loginRequest?.getLoginInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            return JSONObject()
        }
    }
}
