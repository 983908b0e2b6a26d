/*
 * Uploads several chosen attachments under the bridge's selectAttachmentModule. The result is sent
 * to the page's selectatta callback as a status-1 JSON message.
 */
package com.td.ispirit2019.widget.jsbridge

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.service.UploadStatus
import com.td.ispirit2019.util.ToastUtil

/**
 * description:上传选择的多个附件
 */
internal suspend fun handleSelectedFiles(path: ArrayList<String>, bridge: BridgeFunction) {
    with(FileService.instance) {
        // On failure only a toast is shown: the page gets no callback, and no loading indicator is
        // hidden here.
        uploadFile(path, bridge.selectAttachmentModule, "2").collect {
            when (it) {
                is UploadStatus.onSuccess -> {
                    val obj = JSONObject()
                    obj["status"] = "1"
                    obj["data"] = it.result
                    bridge.myInterface.getCallBack("selectatta").onCallBack(obj.toString())
                }
                is UploadStatus.onFail -> ToastUtil.showLong(it.error)
                else -> {
                }
            }
        }
    }
}
