package com.td.ispirit_hw.viewmodels

import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.td.core.ext.putMMKVBool
import com.td.core.ext.putMMKVInt
import com.td.core.ext.putMMKVLong
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.thread.CreateDrawableService
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.BuildConfig
import com.td.ispirit_hw.data.repository.LoginRepository
import com.td.ispirit_hw.data.repository.NetworkRepository
import com.td.ispirit_hw.data.status.LoginStatus
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Login screen state: the configured server addresses, the server's login settings (SMS verify
 * code, languages) and the login itself, on LoginRepository.
 *
 * The server replies in the envelope {status, msg, data}. Fields of data are kept in MMKV under
 * their own names, which is where the rest of the app reads them (mobile_modules, im_limit,
 * td_myoa_version...), typed as the readers read them.
 */
class LoginViewModel : ViewModel() {

    private val TAG = "LoginViewModel"

    private val loginRepository = LoginRepository()

    private val networkRepository = NetworkRepository()

    private val _addressList = MutableLiveData<List<NetworkAddressItem>>(networkRepository.loadAddressList())

    val addressList: LiveData<List<NetworkAddressItem>> = _addressList

    companion object {
        /** Login status: logged in. */
        const val LOGIN_SUCCESS = "1"

        /** Login status: this device must be bound to the user first (data.uid is the user). */
        const val LOGIN_BIND_DEVICE = "2"

        /** Login status: the device can't be bound to this user (msg says why). */
        const val LOGIN_BIND_ERROR = "3"

        /** Login status: logged in, but the password must be changed first. */
        const val LOGIN_UPDATE_PWD = "4"

        /** Login settings read with getMMKVInt. */
        private val INT_KEYS = setOf(
            "login_uid", "oa_domestic", "myoa_is_group", "manager_revoke", "upload_settings", "unread_count",
            "ntko_state"
        )

        /** Login settings read with getMMKVBool. */
        private val BOOL_KEYS = setOf("international", "sms", "isHideOrg", "homeToMove")

        /** Envelope fields and the ones written from the login itself, not copied from data. */
        private val SKIPPED_KEYS = setOf("status", "msg", "login_username", "password", "last_login_time")
    }

    /**
     * Reads the address list stored by the network settings again.
     */
    fun reloadAddress() {
        setAddressList(networkRepository.loadAddressList())
    }

    /**
     * Stores the login way (auto_login, use_pwd, use_finger...) of the address at pos.
     */
    fun updateAddressLoginType(pos: Int, loginWay: String) {
        val list = networkRepository.loadAddressList()
        if (pos < 0 || pos >= list.size) return
        list[pos].loginType = loginWay
        networkRepository.saveAddressList(list)
        setAddressList(list)
    }

    private fun setAddressList(list: List<NetworkAddressItem>) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _addressList.value = list
        } else {
            _addressList.postValue(list)
        }
    }

    /**
     * Asks the server whether logins need an SMS verify code. Stores "sms" (on or off) and
     * "smsShowUser" (the users who need one, comma-separated; empty means everyone), from the
     * reply's data. False when the server gave no valid reply.
     */
    suspend fun needVerifyCode(): Boolean = withContext(Dispatchers.IO) {
        try {
            val reply = loginRepository.checkVerifyCodeMode()
            val data = dataOf(reply)
            val sms = isOn(data.getString("sms"))
            putMMKVBool("sms", sms)
            putMMKVString("smsShowUser", data.getString("smsShowUser") ?: "")
            sms
        } catch (e: Exception) {
            AppUtil.log(TAG, "needVerifyCode error:${e.message}")
            false
        }
    }

    /**
     * Reads the server's login settings: whether the language switch is shown ("international")
     * and the languages offered ("languageList").
     */
    suspend fun getLoginConfig() = withContext(Dispatchers.IO) {
        try {
            val data = dataOf(loginRepository.getLoginInfo())
            putMMKVBool("international", isOn(data.getString("international")))
            data.getJSONArray("languageList")?.let { putMMKVString("languageList", it.toJSONString()) }
        } catch (e: Exception) {
            AppUtil.log(TAG, "getLoginConfig error:${e.message}")
        }
    }

    /**
     * Sends the SMS verify code for the user (password as typed). Emits "1" when it was sent,
     * otherwise the server's message.
     */
    fun getVerifyCode(userName: String, password: String): Flow<String> = flow {
        val reply = loginRepository.getVerifyCode(userName, password)
        if (statusOf(reply) == "1") {
            emit("1")
        } else {
            emit(reply.getString("msg") ?: "")
        }
    }.catch { e ->
        emit(e.message ?: "send verify code error")
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the SMS verify code for the user; true when the server sent it.
     */
    suspend fun sendVerifyCode(userName: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val reply = loginRepository.getVerifyCode(userName, "")
            statusOf(reply) == "1"
        } catch (e: Exception) {
            AppUtil.log(TAG, "sendVerifyCode error:${e.message}")
            false
        }
    }

    /**
     * Logs in to the selected server. On success the session and the user's settings are stored,
     * with the user name and password (for auto login) and the time, and the organisation is
     * downloaded before LoginSuccess is emitted.
     */
    fun login(userName: String, password: String, verifyCode: String = ""): Flow<LoginStatus> = flow {
        val reply = loginRepository.login(userName, password, verifyCode, BuildConfig.VERSION_NAME)
        val data = dataOf(reply)
        val msg = reply.getString("msg") ?: ""
        when (statusOf(reply)) {
            LOGIN_SUCCESS -> {
                saveLogin(userName, password, data)
                downloadOrganization()
                emit(LoginStatus.LoginSuccess())
            }
            LOGIN_UPDATE_PWD -> {
                saveLogin(userName, password, data)
                emit(LoginStatus.UpdatePwd())
            }
            LOGIN_BIND_DEVICE -> emit(LoginStatus.BindDevice(data.getString("uid") ?: ""))
            LOGIN_BIND_ERROR -> emit(LoginStatus.BindError(msg))
            else -> emit(LoginStatus.LoginError(msg))
        }
    }.catch { e ->
        AppUtil.log(TAG, "login error:${e.message}")
        emit(LoginStatus.LoginError(e.message ?: "login error"))
    }.flowOn(Dispatchers.IO)

    private fun saveLogin(userName: String, password: String, data: JSONObject) {
        for ((key, value) in data) {
            if (key in SKIPPED_KEYS || value == null) continue
            val text = if (value is String) value else JSONObject.toJSONString(value)
            when (key) {
                in INT_KEYS -> putMMKVInt(key, text.toIntOrNull() ?: 0)
                in BOOL_KEYS -> putMMKVBool(key, isOn(text))
                else -> putMMKVString(key, text)
            }
        }
        // The session id comes as session_id, like the session check's reply; uid is the user's id.
        data.getString("session_id")?.let { putMMKVString("PHPSESSID", it) }
        data.getString("uid")?.toIntOrNull()?.let { putMMKVInt("login_uid", it) }
        putMMKVString("login_username", userName)
        putMMKVString("password", password)
        putMMKVLong("last_login_time", System.currentTimeMillis())
        // The server's watermark (watermark_str_new) is drawn once per login for the screens to show.
        CreateDrawableService.createWaterMark()
    }

    /**
     * Downloads the organisation (a zip whose first entry is the XML) and stores it. A failure is
     * only logged: the login itself stands.
     */
    private suspend fun downloadOrganization() {
        try {
            val file = loginRepository.downLoadUser()
            ZipFile(file).use { zip ->
                val entry = zip.entries().nextElement()
                zip.getInputStream(entry).use { PullOrgXML().parse(it) }
            }
        } catch (e: Exception) {
            AppUtil.log(TAG, "download organization error:${e.message}")
        }
    }

    /** The reply's status, which the server sends as 1 or "1". */
    private fun statusOf(reply: JSONObject?): String = reply?.getString("status") ?: ""

    /** The reply's data object, or the reply itself when it has none. */
    private fun dataOf(reply: JSONObject?): JSONObject {
        if (reply == null) return JSONObject()
        return (reply["data"] as? JSONObject) ?: reply
    }

    private fun isOn(value: String?): Boolean {
        return !TextUtils.isEmpty(value) && (value == "1" || value.equals("true", true))
    }
}
