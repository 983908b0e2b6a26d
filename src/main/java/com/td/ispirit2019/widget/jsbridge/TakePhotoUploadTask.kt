package com.td.ispirit2019.widget.jsbridge

import com.luck.picture.lib.entity.LocalMedia
import com.td.ispirit2019.service.FileService

class TakePhotoUploadTask(
    private val localMedias: ArrayList<LocalMedia>,
    private val module: String,
    private val bridge: BridgeFunction
) {
    suspend fun run() {
        // Same upload as the gallery case; results reach the page's "selectPic" callback through
        // UploadStatusCollector.
        val flow = FileService.getInstance().uploadFile(localMedias.filterNotNull().map { it.realPath }, module, "2")
        flow.collect(UploadStatusCollector(bridge))
    }
}
