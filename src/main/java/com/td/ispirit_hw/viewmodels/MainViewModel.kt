/*
 * Backs the main screen: initData starts one background chain that loads groups, custom lists and
 * recalled messages, downloads login images, builds the home app list and fetches missing fonts,
 * with each step isolated so a failure only skips that step. The home app list is built from MMKV
 * strings and cached in homeAppList, which getHomeData, getHomeNum and updateHomeAppSort all
 * share. User details reach the UI through a StateFlow that only getUserInfo writes. The other
 * methods cover the workbench flag, push token upload, location-based sign-in and the two logout
 * paths, all delegating network work to the shared UserRepository.
 */
package com.td.ispirit_hw.viewmodels

import android.text.TextUtils
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.td.core.TDApplication
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVLong
import com.td.core.ext.putMMKVString
import com.td.core.util.ArrayUtil
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.data.UserRepository
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.HomeAppEntity
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.thread.CreateDrawableService
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit2019.util.StringUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.data.state.InfoItem
import com.td.ispirit_hw.data.state.UserInfoState
import com.td.push.RegisterPush
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    /**
     * Shared repository singleton; initData hands it the Retrofit user request before its own
     * fetches run.
     */
    private val userRepository = UserRepository.getInstance()

    /**
     * Compose state list that also serves as the cache: while it holds any entry, getHomeData
     * returns it without rebuilding, and updateHomeAppSort sends its current order.
     */
    var homeAppList = mutableStateListOf<HomeAppEntity>()
    /**
     * Read from MMKV once when the view model is built; later changes to the stored flag show up
     * only if this state is set.
     */
    val aiVoiceHelperState = mutableStateOf(getMMKVBool("ai_voice_helper"))
    private val _userInfoState = MutableStateFlow(UserInfoState())
    val userInfoState: StateFlow<UserInfoState> = _userInfoState.asStateFlow()
    /**
     * Returns at once; the work runs in order on the IO dispatcher, and each step has its own try
     * so one failing request does not skip the steps after it.
     */
    fun initData(){
        userRepository.setUserRequest(ApiRetrofit.getInstance().userRequest)
        //异步请求数据，防止阻塞主线程
        viewModelScope.launch(Dispatchers.IO) {
            //获取群组
            try {
            userRepository.getGroupList()
        } catch (e: Exception){
            e.printStackTrace()
        }

        try {
            userRepository.getCustomList()

        } catch (e: Exception){
            e.printStackTrace()
        }

        try {
            userRepository.getRecallMsg()

        } catch (e: Exception){
            e.printStackTrace()
        }
            //下载登录页面图标
        try {
            // Runs only when a logo path is stored; the URL is the login host plus that path, and
            // the name is the md5 of baseurl plus "_login.jpg", so each server keeps its own icon.
            // The empty collect runs the download to its end before the next step starts.
            if (!TextUtils.isEmpty(getMMKVString("logo_url"))) {
                val url = (AppUtil.getLoginIp() + getMMKVString("logo_url"))
                val fileName = StringUtil.md5(getMMKVString("baseurl")) + "_login.jpg"
                FileService.getInstance().downLoadFile(url, FileConstant.iconCache, fileName)
                    .collect { }
            }
        } catch (e: Exception){
            e.printStackTrace()
        }

            //下载登录背景图片
        try {
            // Same pattern as the logo, but saved with the "_welcome.jpg" suffix under the same
            // md5 prefix.
            if (!TextUtils.isEmpty(getMMKVString("screen_url"))) {

                val url = (AppUtil.getLoginIp() + getMMKVString("screen_url"))
                val fileName =
                    StringUtil.md5(getMMKVString("baseurl")) + "_welcome.jpg"
                FileService.getInstance().downLoadFile(url,
                    FileConstant.iconCache,
                    fileName).collect { }
            }
        } catch (e: Exception){
            e.printStackTrace()
        }

            try {
                // Fills homeAppList from this IO coroutine; the returned list is not used here.
                getHomeData()
            } catch (e: Exception){
                e.printStackTrace()
            }
            //下载字体
        try {
            val jsonObject = userRepository.getAllFont()
            if (jsonObject != null) {
                // Status 1 counts as success, and data is then read as an array of font URLs.
                if (jsonObject.getIntValue("status") == 1) {
                    val data = jsonObject.getJSONArray("data")
                    if (data != null && !data.isEmpty()) {
                        data.filter{
                            !TextUtils.isEmpty(it.toString())
                        }.forEach {
                            val url = it.toString()
                            // The file name is the text after the last slash, so ".../fonts/a.ttf"
                            // is saved as "a.ttf"; a URL with no slash keeps its whole text.
                            val fileName =  url.substring(url.lastIndexOf("/")+1)
                            val f = File(FileConstant.font, fileName)
                            // Fonts already in the font folder are skipped, so later runs only
                            // fetch new names.
                            if (!f.exists()) {
                                FileService.getInstance().downLoadFile(url, FileConstant.font, fileName).collect { }
                            }
                        }
                    }

                }
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
        }
    }


    /**
     * Reads push type and token from RegisterPush, logs them and uploads both; any error is logged
     * and swallowed, so callers never see an exception.
     */
    suspend fun uploadPushToken() {
        try {
            AppUtil.log("MainViewModel","[--> uploadPushToken"+"->pushType:"+RegisterPush.getPushType() + ",pushToken:" + RegisterPush.getPushToken())
            userRepository.uploadPushType(RegisterPush.getPushToken(), RegisterPush.getPushType())
        } catch (e: Exception) {
            AppUtil.log("MainViewModel","[--> uploadPushToken error,msg:" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Fire-and-forget on viewModelScope; the hidden-app string is passed on unchanged.
     */
    fun updateHideApp(hideApp: String) {
        viewModelScope.launch {
            userRepository.updateHomeHide(hideApp)
        }
    }

    /**
     * Gives true only when status is 1, data exists and its id is not "0". The id, url and name
     * are then stored under a prefix built from the login IP and username, so each account on each
     * server keeps its own workbench. A missing id is null, which is not "0", so it also gives
     * true and stores "-1".
     */
    suspend fun getHomeShow(): Boolean {
        val jsonObject = userRepository.getHomeShow()
        if (jsonObject != null) {
            if (jsonObject.getIntValue("status") == 1) {
                val data = jsonObject.getJSONObject("data")
                if (data != null) {
                    if (data.getString("id") != "0") {
                        //此处代表有工作台
                        val keyPre = com.td.core.util.AppUtil.getUUIDStr(com.td.core.util.AppUtil.getLoginIp(), getMMKVString("login_username"))
                        putMMKVString("${keyPre}workBenchId", data.getString("id") ?: "-1")
                        putMMKVString("${keyPre}workBenchUrl", data.getString("url"))
                        putMMKVString("${keyPre}workBenchTitle", data.getString("name"))
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The server logout runs first; if it throws, none of the local resets below happen.
     */
    suspend fun exitLogin() {
        userRepository.exitLogin()
        putMMKVLong("lastLoginImTime", 0L)
        BaseApplication.isLogin = false
        CreateDrawableService.clearWaterMark()
        MessageManager.getInstant().reset()
        ChatDataCore.getInstant().reset()
        UserDaoProxy.getInstant().reset()
        DeptDaoProxy.getInstant().reset()
        // Downloaded attachments are deleted only when retain_download_file is exactly "0"; any
        // other value keeps them.
        if ("0" == getMMKVString("retain_download_file")) {
            FileUtil.deleteDirWithFile(FileConstant.attachments)
        }
    }

    /**
     * Requests a single high-accuracy fix for sign-in purpose, and the listener does the rest. On
     * success it sends latitude, longitude and address; on failure the coordinates stay empty and
     * the error code and info are sent as the address. The client is then stopped and destroyed,
     * so it signs at most once per call. The catch only rethrows, so setup errors reach the
     * caller.
     */
    fun autoSign() {
        //进行定位 定位成功回调中处理结果
        try {
            val locationClient = AMapLocationClient(BaseApplication.getContext())
            val locationListener =
                AMapLocationListener { loc: AMapLocation ->
                    var lat = ""
                    var lng = ""
                    val address: String
                    if (loc.errorCode == 0) {
                        lat = loc.latitude.toString()
                        lng = loc.longitude.toString()
                        address = loc.address
                    } else {
                        address = "定位失败: erorCode:" + loc.errorCode + " errorInfo:" + loc.errorInfo
                    }
                    viewModelScope.launch {
                        userRepository.autoSign(lat, lng, address)
                    }
                    locationClient.stopLocation()
                    locationClient.onDestroy()
                }
            locationClient.setLocationListener(locationListener)
            val locationOption = AMapLocationClientOption()
            locationOption.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationOption.isOnceLocation = true
            locationClient.setLocationOption(locationOption)
            locationClient.startLocation()
        } catch (e:Exception){
            throw e
        }

    }

    /**
     * While homeAppList has entries it is returned as is, so needHide only matters when the list
     * is built. App ids come from mobile_sort when it holds a JSON array, otherwise from
     * my_app_list. Each id is looked up in the myoa_appstore JSON object, and ids with no entry or
     * an empty entry are skipped. With needHide false, ids listed in hide_icon are left out. For
     * example, my_app_list "1,2|3" with hide_icon "2" yields apps 1 and 3.
     */
    fun getHomeData(needHide: Boolean = false): List<HomeAppEntity>{
        if(!ArrayUtil.isEmpty(homeAppList)){
            return homeAppList
        }
        homeAppList.clear()
        val appStoreStr = getMMKVString("myoa_appstore")
        val myAppStr = getMMKVString("my_app_list")
        val mobileSort = getMMKVString("mobile_sort")
        val hideIcon = getMMKVString("hide_icon")
        val localMyAppList = ArrayList<String>()
        // A comma list such as "4,7" becomes {"4","7"}.
        val localHideIcon: Set<String> = hideIcon.split(",").toSet()
        // mobile_sort counts as absent when it is empty, the literal "null" or an array holding
        // one empty string, and the order then comes from my_app_list.
        if (TextUtils.isEmpty(mobileSort) || "null" == mobileSort || "[\"\"]" == mobileSort) {
            // Groups are split on "|" and ids on ",", and empty pieces are dropped, so "1,,2|"
            // gives 1 and 2.
            for (myAppArr in myAppStr.split("|")) {
                if (!TextUtils.isEmpty(myAppArr)) {
                    for (myAppId in myAppArr.split(",")) {
                        if (!TextUtils.isEmpty(myAppId)) {
                            localMyAppList.add(myAppId)
                        }
                    }
                }
            }
        } else {
            // A mobile_sort value that is not a JSON array falls back to the same my_app_list
            // parsing.
            if (StringUtil.isJsonArray(mobileSort)) {
                val appIds = JSON.parseArray(mobileSort)
                for (ids in appIds) {
                    // Elements are trimmed, so ["3"," 5"] gives ids "3" and "5".
                    localMyAppList.add(ids.toString().trim())
                }
            } else {
                for (myAppArr in myAppStr.split("|")) {
                    if (!TextUtils.isEmpty(myAppArr)) {
                        for (myAppId in myAppArr.split(",")) {
                            if (!TextUtils.isEmpty(myAppId)) {
                                localMyAppList.add(myAppId)
                            }
                        }
                    }
                }
            }
        }
        try {
            val appStoreJson = JSON.parseObject(appStoreStr)
            for (myAppId in localMyAppList) {
                val appObeject = appStoreJson.getJSONObject(myAppId)
                if(appObeject == null || appObeject.isEmpty()){
                    continue
                }
                // With IS_ADD_WEB 1, an APP_URL of "/general/x" becomes the login host plus
                // "/general/x"; otherwise APP_URL is used as stored.
                val APP_URL =
                    if (appObeject.getIntValue("IS_ADD_WEB") == 1) AppUtil.getLoginIp() + appObeject.getString("APP_URL") else appObeject.getString(
                        "APP_URL"
                    )
                val homeAppEntity =
                    HomeAppEntity(
                        appId= myAppId,
                        appName= appObeject.getString("APP_NAME"),
                        appUrl = APP_URL,
                        appType = appObeject.getString("APP_TYPE"),
                        appIconLink =appObeject.getString("APP_CUSTOM_ICON")?: "",
                    )
                if(needHide){
                    homeAppList.add(homeAppEntity)
                }else{
                    if((!localHideIcon.contains(myAppId))){
                        homeAppList.add(homeAppEntity)
                    }
                }
            }
            // Badge counts are requested only when at least one app was added, and they arrive
            // after this method returns.
            if (!homeAppList.isEmpty()) {
                getHomeNum()

            }
        }catch (e:Exception){
            // Rethrown so parse errors reach the caller; initData catches them.
            throw  e
        }
        return homeAppList
    }

    fun getHomeToMove(): Boolean{
        // The stored homeToMove flag, false when never set.
        return getMMKVBool("homeToMove",false)
    }

    /**
     * Fetches a JSON object keyed by app id and writes each count into the matching entity's
     * appNum. getHomeData returns the cached list here, and getIntValue gives 0 for an id the
     * response lacks.
     */
    fun getHomeNum(){
        viewModelScope.launch {
            val jsonObject = userRepository.getHomeAppNum()
            if(jsonObject !=null){
                getHomeData().forEach {
                    if(!TextUtils.isEmpty(it.appId.trim())){
                        try{
                            it.appNum = jsonObject.getIntValue(it.appId)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }


            }

        }
    }

    fun updateHomeAppSort() {
        viewModelScope.launch {
            // Sends a copy of the list, so later UI edits do not change the request.
            userRepository.updateHomeAppSort(homeAppList.toList())
        }
    }

    override fun onCleared() {
        super.onCleared() // 当ViewModel被销毁时

    }

     /**
      * The repository call runs only when the flow is collected; any exception is turned into an
      * emitted empty string, so a collector gets exactly one value either way.
      */
     suspend fun logOut() : Flow<String> {
         return flow{
              emit(userRepository.logOut())
         }.catch {
             emit("")
         }

    }

    /**
     * On any failure, including a response that is not a JSONObject, the error is printed and the
     * previous state is returned unchanged.
     */
    suspend fun getUserInfo(userId : Int): UserInfoState {
         try {
             val jsonObject = userRepository.getUserInfo(userId)
             val userInfoJson = jsonObject as JSONObject
             val infoList = arrayListOf<InfoItem>()
             // When AppUtil.checkVersion(13, 1) passes, the items come from info_list entries
             // (name, id, value); otherwise four fixed items are built.
             if(AppUtil.checkVersion(13,1)){
                 // 获取 info_list 数组
                 val infoListArray = userInfoJson.getJSONArray("info_list")
                 infoListArray?.forEach { item ->
                     val infoObject = JSON.parseObject(item.toString())
                     val title = infoObject.getString("name")
                     val key = infoObject.getString("id")
                     val value = infoObject.getString("value")
                     infoList.add(InfoItem(title, key, value))
                 }
             }else{
                 // QQ
                 val qqTitle = TDApplication.TD_CONTEXT.getString(R.string.QQ)
                 val qqKey = "qq"
                 val qqValue = userInfoJson.getString("qq")
                 val qqInfo = InfoItem(name = qqTitle, id = qqKey, value = qqValue)
                 // 手机号码
                 val phoneTitle = TDApplication.TD_CONTEXT.getString(R.string.phone)
                 val phoneKey = "phone"
                 // The phone item reads the "tel" field and the telephone item reads the "phone"
                 // field.
                 val phoneValue = userInfoJson.getString("tel")
                 val phoneInfo = InfoItem(name = phoneTitle, id = phoneKey, value = phoneValue)
                 // 电话
                 val telephoneTitle = TDApplication.TD_CONTEXT.getString(R.string.telephone)
                 val telephoneKey = "telephone"
                 val telephoneValue = userInfoJson.getString("phone")
                 val telephoneInfo = InfoItem(name = telephoneTitle, id = telephoneKey, value = telephoneValue)
                 // 邮箱
                 val emailTitle = TDApplication.TD_CONTEXT.getString(R.string.email)
                 val emailKey = "email"
                 val emailValue = userInfoJson.getString("mail")
                 val emailInfo = InfoItem(name = emailTitle, id = emailKey, value = emailValue)
                 infoList.add(qqInfo)
                 infoList.add(phoneInfo)
                 infoList.add(telephoneInfo)
                 infoList.add(emailInfo)
             }
             // The string "0" maps to man and any other value to woman; the position comes from
             // privName when person_display_field is "0", otherwise from job_position.
             val sex = if(userInfoJson.get("sex") == "0") TDApplication.TD_CONTEXT.getString(R.string.man) else TDApplication.TD_CONTEXT.getString(R.string.woman)
             val position =  if(userInfoJson.get("person_display_field")=="0") "${userInfoJson.get("privName")}" else "${userInfoJson.get("job_position")}"
             val userName =  userInfoJson.getString("userName")
             // String templates turn a missing field into the text "null" rather than leaving it
             // empty.
             val deptName = "${userInfoJson.get("deptName")}"
             val sign = "${userInfoJson.get("sign")}"
             val phone = "${userInfoJson.get("phone")}"
             val userImg = "${userInfoJson.get("avatar")}"
            _userInfoState.value = UserInfoState(name = userName,sex = sex, roleOrJob = position, dept = deptName, signture = sign, infoList = infoList, phone = phone, avatar = userImg)

        } catch (e :Exception) {
            e.printStackTrace()
        }
        return userInfoState.value

    }
}
