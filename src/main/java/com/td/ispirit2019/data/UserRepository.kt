/*
 * Keeps one shared repository that passes user, group and home-app calls to a UserSource, and
 * saves some of the results through DaoManager. setUserRequest must run before any other method.
 * Until it does, userSource is null, so each call either does nothing or returns null. Group and
 * custom-group lists get a pinyin form of their names before they are saved. Recalled message ids
 * are removed from local storage and then recorded as recalls.
 */
package com.td.ispirit2019.data

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.promeg.pinyinhelper.Pinyin
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.CustomGroup
import com.td.ispirit2019.model.HomeAppEntity
import com.td.ispirit2019.network.request.UserRequest

class UserRepository {

    companion object {

        @Volatile
        private var instance: UserRepository? = null

        /**
         * The volatile field lets the unlocked read see a fully built instance. The second null
         * check inside synchronized stops two threads from each creating one.
         */
        fun getInstance() : UserRepository {
            return instance ?: synchronized(this) {
                instance ?: UserRepository().also { instance = it  }
            }
        }

    }


    private var userRequest: UserRequest? = null

    private var userSource : UserSource? = null

    /**
     * Replaces both the request and the source, so every later call goes through the new request.
     */
    fun setUserRequest(userRequest: UserRequest) {
        this.userRequest = userRequest
        userSource = UserSource(userRequest)
    }

    /**
     * 获取当前用户群列表
     */
    suspend fun getGroupList() {
        val groups = userSource?.getGroupList()
        if (groups != null) {
            for (group in groups) {
                // Stores a pinyin form of each group name beside the name before the whole list is
                // saved.
                group.group_name_pinyin = Pinyin.toPinyin(group.group_name, "")
            }
            DaoManager.getInstance().saveGroups(groups)
        }
    }


    /**
     * 获取自定义群列表
     */
    suspend fun getCustomList() {
        // A null source ends the call early. Otherwise the "my" and "public" arrays are parsed,
        // given pinyin names and saved separately.
        val response = userSource?.getCustomList() ?: return
        var myGroup = JSON.parseArray(response.getString("my"), CustomGroup::class.java)
        for (custom in myGroup) {
            custom.name_pinyin = Pinyin.toPinyin(custom.name, "")
        }
        DaoManager.getInstance().saveMyCustomGroup(myGroup)
        var publicGroup = JSON.parseArray(response.getString("public"), CustomGroup::class.java)
        for (custom in publicGroup) {
            custom.name_pinyin = Pinyin.toPinyin(custom.name, "")
        }
        DaoManager.getInstance().savePublicCustomGroup(publicGroup)
    }


    /**
     * 获取离线时间撤回消息
     */
    suspend fun getRecallMsg() {
        val recalls = userSource?.getRecallMsg()
        if (recalls != null) {
            var msgId: Long
            for (recall in recalls) {
                // Each entry is turned into text and parsed again only to read msgId. getLongValue
                // gives 0 when the key is missing.
                msgId = JSON.parseObject(recall.toString()).getLongValue("msgId")
                // Deletes the stored message first, then records its id as recalled.
                DaoManager.getInstance().removeMessage(msgId)
                DaoManager.getInstance().addRecallMessage(msgId)
            }
        }
    }

    suspend fun autoSign(lat : String, lon : String, loca : String) {
        userSource?.autoLogin(lat, lon, loca)
    }

    suspend fun getHomeAppNum(): JSONObject? {
        return userSource?.getHomeAppNum()
    }

    suspend fun updateHomeAppSort(toList: List<HomeAppEntity>) {
        userSource?.updateHomeAppSort(toList)
    }

    suspend fun logOut(): String {
        var token = userSource?.logOut()
        // A null source or a null result reaches callers as an empty string.
        if (token == null) {
            token = ""
        }
        return token
    }


    /**
     * 获取用户信息
     * @return JSONObject
     */
    suspend fun getUserInfo(userId: Int): JSONObject? {
        // Callers get an empty object, not null, when there is no source or the status is not 1.
        // Only status 1 replaces it with the "data" object.
        var jsonObject = JSONObject()
        val response = userSource?.getUserInfo(userId)
        if (response != null) {
            if (response.getIntValue("status") == 1) {
                jsonObject = response.getJSONObject("data")
            }
        }
        return jsonObject
    }

    /**
     * 上传推送类型
     * @param pushToken String
     * @param pushType String
     */
    suspend fun uploadPushType(pushToken: String, pushType: String) {
        userSource?.uploadPushType(pushToken, pushType)
    }

    /**
     * 退出登录
     */
    suspend fun exitLogin() {
        userSource?.exitLogin()
    }


    /**
     * 获取字体大小
     * @return JSONObject?
     */
    suspend fun getAllFont(): JSONObject? {
        return userSource?.getAllFont()
    }

    /**
     * 获取所有OA应用列表
     */
    suspend fun getHomeShow() : JSONObject? {
        return userSource?.getHomeShow()
    }

    /**
     * 更新应用的隐藏状态
     */
    suspend fun updateHomeHide(hideApp : String) {
        userSource?.hideApp(hideApp)
    }
}
