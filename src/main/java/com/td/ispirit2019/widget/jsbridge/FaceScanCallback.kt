/*
 * Turns the face-choice dialog's result into a JSON status message for the web page and posts it
 * to the page callback on the activity's UI thread.
 */
package com.td.ispirit2019.widget.jsbridge

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.ui.dialog.FaceChooseDialog

/**
 * description:人脸录入回调
 */
internal class FaceScanCallback(private val bridge: BridgeFunction, private val function: CallBackFunction) : FaceChooseDialog.GetFace {
    override fun getPhoto(base64: String) {
        val obj = JSONObject()
        obj["status"] = "1"
        obj["data"] = base64
        // If webViewActivity is null, no callback is sent at all.
        bridge.webViewActivity?.runOnUiThread { function.onCallBack(obj.toString()) }
    }

    override fun error(msg: String) {
        val obj = JSONObject()
        obj["status"] = "0"
        obj["data"] = "获取失败"
        bridge.webViewActivity?.runOnUiThread { function.onCallBack(obj.toString()) }
    }
}
