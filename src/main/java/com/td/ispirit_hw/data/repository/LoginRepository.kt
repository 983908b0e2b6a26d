/*
 * Wraps a LoginSource for login, verify-code, language, home and user-file requests. The
 * JSON-returning methods replace a null or rejected reply with an empty JSONObject, so callers
 * test for missing keys rather than for null. login builds a form from the credentials plus phone
 * number, device id, OS release and model, and sends only the password transformed. downLoadUser
 * passes the source's File through unchanged.
 */
package com.td.ispirit_hw.data.repository

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.StringUtil
import com.td.ispirit_hw.data.source.LoginSource
import java.io.File
import java.io.FileNotFoundException

class LoginRepository {
    private val loginRequest = LoginSource()

    /**
     * The raw text must parse as a JSON object and carry status 1 to be returned. Non-JSON text,
     * any other status, or a missing status (read as 0) all yield an empty JSONObject.
     */
    suspend fun checkVerifyCodeMode(): JSONObject {
        val jsonStr = loginRequest.verifyCodeMode()
        val mJsonObject: JSONObject?
        if (StringUtil.isJsonObject(jsonStr)) {
            mJsonObject = JSON.parseObject(jsonStr)

            if (mJsonObject.getIntValue("status") == 1) {
                return mJsonObject
            }
            return JSONObject()
        } else {
            return JSONObject()
        }

    }

    suspend fun login(
        username: String,
        password: String,
        verifyCode: String,
        version: String
    ): JSONObject {

        // 密码以 Base64 编码并去掉换行后提交
        val base64Password = if (!TextUtils.isEmpty(password)) {
            // For example, "abc" encodes to "YWJj" plus a trailing newline under DEFAULT, which is
            // stripped here. An empty password is sent as "".
            Base64.encodeToString(password.toByteArray(), Base64.DEFAULT).replace("\n", "")
        } else {
            ""
        }
        // P_VER and encode_type are fixed constants. verifyCode is sent unchanged, even when
        // empty.
        val formBody = mapOf(
            "USERNAME" to username,
            "PASSWORD" to base64Password,
            "C_VER" to version,
            "P_VER" to "6",
            "encode_type" to "1",
            "MOBIL_NO" to AppUtil.getTelePhone(),
            "DEVICE_NUMBER" to AppUtil.getDeviceId(),
            "android_version" to Build.VERSION.RELEASE,
            "verify_code_sms" to verifyCode,
            "PHONE_MODEL" to Build.MODEL
        )
        return loginRequest.login(formBody) ?: JSONObject()
    }

    @Throws(FileNotFoundException::class)
    suspend fun downLoadUser(): File {
        return loginRequest.downloadUser()
    }


    /**
     * Unlike login, pass goes out exactly as given, not Base64-encoded.
     */
    suspend fun getVerifyCode(userName: String,pass: String): JSONObject {
        val formBody = mapOf(
            "name" to userName,
            "ACTION" to "send_verify_code",
            "type" to "sms",
            "pass" to pass
        )

        return loginRequest.getVerifyCode(formBody) ?: JSONObject()
    }

    suspend fun getLanguageList(): JSONObject {
        return loginRequest.getLanguageList() ?: JSONObject()
    }



    suspend fun getHomeShow(): JSONObject {
        try {
            // A null or non-JSONObject result fails the cast. The catch turns that, and any
            // exception from the source, into an empty object, which the other methods do not do.
            return loginRequest.getHomeShow() as JSONObject

        } catch (e: Exception) {
            return JSONObject()
        }
    }

    suspend fun getLoginInfo(): JSONObject {
        return loginRequest.getLoginInfo() ?: JSONObject()
    }



}
