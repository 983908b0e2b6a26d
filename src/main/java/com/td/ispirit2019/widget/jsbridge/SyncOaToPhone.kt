/*
 * Copies OA schedule items into the device calendar when calendar permission is held, then reports
 * the new event ids to the server. Otherwise it explains the need and requests the permission. The
 * page's callback gets a status in either case.
 */
package com.td.ispirit2019.widget.jsbridge

import android.Manifest
import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.util.CalendarUtil
import com.td.ispirit_hw.R
import pub.devrel.easypermissions.EasyPermissions

/**
 * description:同步OA到手机
 */
internal suspend fun BridgeFunction.syncOaToPhone(data: String, function: CallBackFunction) {
    val bridge = this
    val obj = JSONObject()
    // Both read and write calendar permissions must already be granted.
    if (EasyPermissions.hasPermissions(bridge.context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
        val eventIds = CalendarUtil().addEvent(bridge.context, JSON.parseObject(data).getJSONArray("data"))
        obj["status"] = "1"
        with(ApiRetrofit.instance.getUserRequest()) {
            oaToPhoneSync(eventIds)
        }
    } else {
        bridge.webViewActivity?.showPermission("示例OA申请获取日历权限,在下方弹窗中点击允许后,用来调用相机进行同步日程操作")
        // Request code 3 tags this permission request for EasyPermissions' result handling, and
        // the context must be an Activity.
        EasyPermissions.requestPermissions(bridge.context as Activity, bridge.context.getString(R.string.re_request_permission), 3, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        obj["status"] = "0"
        obj["message"] = bridge.context.getString(R.string.no_cal_permssion)
    }
    // When permission is granted, this runs only after the server sync call returns.
    function.onCallBack(obj.toString())
}
