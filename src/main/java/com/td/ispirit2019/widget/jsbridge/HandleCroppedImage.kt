/*
 * Uploads one cropped image through FileService and reports the outcome. On success the upload
 * result goes to the page's selectPic callback. On failure a toast shows the error. The loading
 * indicator is hidden in both cases.
 */
package com.td.ispirit2019.widget.jsbridge

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.service.UploadStatus
import com.td.ispirit2019.util.ToastUtil

/**
 * description:上传选择的文件
 */
internal suspend fun handleCroppedImage(filePath: String, bridge: BridgeFunction) {
    with(FileService.instance) {
        // The flow is collected until it completes, so this call suspends for the whole upload.
        uploadFile(listOf(filePath), "", "2")
            .collect {
                // Statuses other than success or failure are ignored and leave the loading
                // indicator showing.
                when (it) {
                    is UploadStatus.onSuccess -> {
                        bridge.webViewActivity?.hideLoading()
                        val obj = JSONObject()
                        obj["status"] = "1"
                        obj["data"] = it.result
                        bridge.myInterface.getCallBack("selectPic").onCallBack(obj.toString())
                    }
                    is UploadStatus.onFail -> {
                        ToastUtil.showLong(it.error)
                        bridge.webViewActivity?.hideLoading()
                    }
                    else -> {}
                }
            }
    }
}
