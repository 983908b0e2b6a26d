/*
 * Runs the main screen's startup loading and a one-shot, location-based sign-in. initData gives
 * the repository its user request, then fetches groups, custom lists and recalled messages on
 * viewModelScope. autoSign takes a single high-accuracy location fix and passes the coordinates
 * and address, or an error text, to the repository.
 */
package com.td.ispirit2019.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.data.UserRepository
import com.td.ispirit2019.network.ApiRetrofit

import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {

    private val userRepository = UserRepository.getInstance()

    fun initData() {
        try {
            // The try covers only this synchronous part. A null request makes !! throw here, so
            // the launch is skipped. Exceptions thrown inside the coroutine are not caught by this
            // block.
            userRepository.setUserRequest(ApiRetrofit.getInstance().getUserRequest()!!)
            viewModelScope.launch {
                // These three calls run in order in one coroutine, so each starts only after the
                // previous one returns.
                userRepository.getGroupList()
                userRepository.getCustomList()
                userRepository.getRecallMsg()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 签到打卡
     */
    fun autoSign() {
        var locationClient = AMapLocationClient(BaseApplication.getContext())
        val locationListener = AMapLocationListener { amapLocation ->
            var latitude: String = ""
            var longitude: String = ""
            val address: String
            //errCode等于0代表定位成功，其他的为定位失败
            if (amapLocation.errorCode == 0) {
                latitude = amapLocation.latitude.toString()
                longitude = amapLocation.longitude.toString()
                address = amapLocation.address
            } else {
                address = "定位失败: erorCode:" + amapLocation.errorCode + " errorInfo:" + amapLocation.errorInfo
            }
            viewModelScope.launch {
                userRepository.autoSign(latitude, longitude, address)
            }
            // Stopping and destroying the client inside the callback limits it to this one result.
            // Each autoSign call builds a new client.
            locationClient.stopLocation()
            locationClient.onDestroy()
        }
        locationClient.setLocationListener(locationListener)
        val option: AMapLocationClientOption = AMapLocationClientOption().apply {
            locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isOnceLocation = true
        }
        locationClient.setLocationOption(option)
        locationClient.startLocation()
    }
}
