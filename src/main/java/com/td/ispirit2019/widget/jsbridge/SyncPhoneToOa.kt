/*
 * Answers a web request for the device's calendar events with one JSON reply. With calendar access
 * it lists all events; without it, it asks for access and reports failure.
 */
package com.td.ispirit2019.widget.jsbridge

import android.Manifest
import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.util.CalendarUtil
import com.td.ispirit_hw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions

internal suspend fun BridgeFunction.syncPhoneToOa(function: CallBackFunction) {
        val bridge = this
        val data = JSONObject()
        // Both read and write permission must be held. Holding only one takes the request branch.
        if (EasyPermissions.hasPermissions(bridge.context,Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR)){
            try {
                val calendarUtil=CalendarUtil()
                // Status is set before reading, so if getAllEvent throws, the catch overwrites it
                // with "0".
                data["status"] = "1"
                val array=calendarUtil.getAllEvent(bridge.context)
                data["data"] = array
            } catch (e: Exception) {
                e.printStackTrace()
                data["status"] = "0"
                data["message"] = bridge.context.getString(R.string.no_cal_permssion)
            }
        }else{
            bridge.webViewActivity?.showPermission("通达OA申请获取日历权限,在下方弹窗中点击允许后,用来调用相机进行同步日程操作")
            // The context must be an Activity for this cast. The grant arrives later, so this call
            // still replies with failure instead of waiting.
            EasyPermissions.requestPermissions(
                bridge.context as Activity,
                bridge.context.getString(R.string.re_request_permission),
                3,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
            )
            data["status"] = "0"
            data["message"] = bridge.context.getString(R.string.no_cal_permssion)

        }
        // The callback reaches the web view, so it runs on the main thread
        withContext(Dispatchers.Main) {
            function.onCallBack(data.toString())
        }
    }
