/*
 * Collects upload statuses for a picked photo and handles them the same way handleCroppedImage
 * does. A success result goes to the page's selectPic callback and a failure is shown as a toast.
 * The loading indicator is hidden in both cases.
 */
package com.td.ispirit2019.widget.jsbridge

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.service.UploadStatus
import com.td.ispirit2019.util.ToastUtil
import kotlinx.coroutines.flow.FlowCollector

internal class PhotoUploadCollector(private val bridge: BridgeFunction) : FlowCollector<UploadStatus> {
    override suspend fun emit(value: UploadStatus) {
        // Any other status is ignored, so the indicator stays visible until success or failure
        // arrives.
        when(value){
            is UploadStatus.onSuccess -> {
                val obj = JSONObject()
                bridge.webViewActivity?.hideLoading()
                obj["status"] = "1"
                obj["data"] = value.result
                bridge.myInterface.getCallBack("selectPic").onCallBack(obj.toString())
            }
            is UploadStatus.onFail -> {
                ToastUtil.showLong(value.error)
                bridge.webViewActivity?.hideLoading()
            }
            else -> {}
        }
    }

}
