package com.td.ispirit2019.widget.jsbridge

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.service.UploadStatus
import kotlinx.coroutines.launch

/**
 * description:OCR扫描选图结果回调
 */
internal class OcrScanListener(private val bridge: BridgeFunction) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>?) {
        // A null or empty result (完成 with no picture chosen) sends no reply to the page.
        if (result.isNullOrEmpty()) return
        (bridge.context as AppCompatActivity).lifecycleScope.launch {
            with(FileService.instance) {
                // Null entries are dropped before their paths are uploaded.
                uploadFile(result.filterNotNull().map { it.realPath }, "", "2").collect{
                    when (it) {
                        is UploadStatus.onSuccess -> {
                            val obj = JSONObject()
                            obj["status"] = "1"
                            // Only the first uploaded result reaches the page; failures and other
                            // statuses send nothing to "ocrScan".
                            obj["data"] = it.result[0]
                            bridge.myInterface.getCallBack("ocrScan").onCallBack(obj.toString())
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling sends no reply to "ocrScan".
     */
    override fun onCancel() {}
}
