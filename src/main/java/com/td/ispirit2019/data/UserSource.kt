/*
 * Wraps UserRequest calls for groups, recall sync, home apps, login state, user info and push
 * tokens, turning each network response into a plain value. Every method except hideApp catches
 * each exception, prints its stack trace and returns an empty or default result, so callers see
 * failure only as empty data. Calls that check status treat a "status" field of "1" as success and
 * read "data" only then. Recall sync keeps a "timestamp" value in MMKV between calls. getHomeShow
 * and hideApp go through the ApiRetrofit singleton instead of the injected userRequest.
 */
package com.td.ispirit2019.data

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.td.core.ext.getMMKVLong
import com.td.core.ext.putMMKVLong
import com.td.ispirit2019.model.Group
import com.td.ispirit2019.model.HomeAppEntity
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.network.request.UserRequest

class UserSource(private val userRequest: UserRequest) {

    suspend fun getGroupList():List<Group>{
        try {
            val response = userRequest.getGroupList()
            // A missing status yields null, which fails this comparison and falls through to the
            // empty list.
            if ("1" == response.getString("status")){
                return JSON.parseArray(response.getString("data"),Group::class.java)
            }
        } catch (e: Exception) { e.printStackTrace() }
        return emptyList()
    }

    suspend fun getCustomList():JSONObject{
        try {
            val response = userRequest.getCustomGroupList()
            if ("1" == response.getString("status")){
                return response.getJSONObject("data")
            }
        } catch (e: Exception) { e.printStackTrace() }
        // The fallback has the same shape as a successful payload, so both "public" and "my" are
        // present as empty arrays.
        return JSON.parseObject("{\"public\":[],\"my\":[]}")
    }

    /**
     * 获取撤回消息
     */
    suspend fun getRecallMsg(): JSONArray {
        try {
            // Sends the last successful sync time, which the line below stores in seconds, as a
            // string.
            val timestamp = this.getMMKVLong("timestamp").toString()
            val response = userRequest.syncRecallMessage(timestamp)
            if ("1" == response.getString("status")) {
                // The timestamp advances only after a "1" status, so a failed or throwing call
                // retries from the same point next time; for example, 1700000000123 ms is stored
                // as 1700000000.
                this.putMMKVLong("timestamp", System.currentTimeMillis() / 1000)
                return response.getJSONArray("data")
            }
        } catch (e: Exception) { e.printStackTrace() }
        return JSONArray()
    }

    /**
     * 自动登录
     */
    suspend fun autoLogin(lat:String,lon:String,loca:String){
        try {
            userRequest.autoSign(lat,lon,loca)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * 获取常用应用
     */
    suspend fun getHomeAppNum():JSONObject?{
        try {
            val result = userRequest.getHomeAppNum()
            // A missing "module" key or an empty array throws, which ends in the catch and a null
            // result.
            return JSON.parseObject(result).getJSONArray("module").getJSONObject(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 保存常用应用排序
     */
    suspend fun updateHomeAppSort(toList:List<HomeAppEntity>){
        try {
            // Only the appIds are sent, in list order, as a JSON array string, so the order of
            // toList is the saved sort.
            val ids = JSON.toJSONString(toList.map { it.appId })
            userRequest.updateHomeAppSort(ids)
        }catch (e:Exception){ e.printStackTrace() }
    }

    /**
     * 退出
     */
    suspend fun logOut():String{
        try {
            return userRequest.logout()
        }catch (e:Exception){ e.printStackTrace() }
        // An empty string is what callers get on failure.
        return ""
    }

    /**
     * 查询个人信息
     */
    suspend fun getUserInfo(userId: Int):JSONObject{
        try {
            return userRequest.getUserInfo(userId.toString())
        }catch (e:Exception){ e.printStackTrace() }
        return  JSONObject()
    }

    /**
     * 上传推送类型
     */
    suspend fun uploadPushType(pushToken:String, pushType:String){
        try {
            userRequest.uploadPushToken(pushToken,pushType)
        }catch (e:Exception){ e.printStackTrace() }
    }

    suspend fun exitLogin(){
        try {
            userRequest.exitLogin()
        }catch (e:Exception){ e.printStackTrace() }
    }

    /**
     * 获取全部文号字
     */
    suspend fun getAllFont():JSONObject{
        try {
            return userRequest.getAllFont()
        }catch (e:Exception){ e.printStackTrace() }
        return JSONObject()
    }

    suspend fun getHomeShow(): JSONObject {
        try {
            val loginRequest = ApiRetrofit.getInstance().loginRequest
            // The singleton's loginRequest may be null; that case returns an empty object, just as
            // a null response does.
            if (null != loginRequest){
                return loginRequest.getHomeShow()?: JSONObject()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return JSONObject()
    }

    /**
     *  隐藏应用
     */
    suspend fun hideApp(hideApp: String) {
        // There is no try/catch here, so network errors reach the caller.
        ApiRetrofit.getInstance().userRequest.hideApp(hideApp)
    }
}
