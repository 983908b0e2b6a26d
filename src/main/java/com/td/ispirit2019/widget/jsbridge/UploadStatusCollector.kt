/*
 * Collects upload states from a flow and hides the loading indicator on success or failure.
 * Success passes the result to the callback registered as "selectPic".
 */
package com.td.ispirit2019.widget.jsbridge

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.service.UploadStatus
import com.td.ispirit2019.util.ToastUtil
import kotlinx.coroutines.flow.FlowCollector

class UploadStatusCollector(
    private val bridge: BridgeFunction
) : FlowCollector<UploadStatus> {
    override suspend fun emit(value: UploadStatus) {
        // Any other status is ignored, and the loading indicator is left as it is.
        if (value is UploadStatus.onSuccess) {
            bridge.webViewActivity?.hideLoading()
            val data = JSONObject()
            data["status"] = "1"
            data["data"] = value.result
            bridge.myInterface.getCallBack("selectPic").onCallBack(data.toString())
        } else if (value is UploadStatus.onFail) {
            // A failure reaches only the toast; no reply goes back to the web page.
            ToastUtil.showLong(value.error)
            bridge.webViewActivity?.hideLoading()
        }
    }
}
