package com.td.ispirit2019.widget.jsbridge

import com.luck.picture.lib.entity.LocalMedia
import com.td.ispirit2019.service.FileService

class PhotoUploadTask(
    private val localMedias: ArrayList<LocalMedia>,
    private val module: String,
    private val bridge: BridgeFunction
) {
    suspend fun run() {
        // Null list entries are dropped before mapping, so only present media paths are uploaded.
        val flow = FileService.getInstance().uploadFile(localMedias.filterNotNull().map { it.realPath }, module, "2")
        flow.collect(UploadStatusCollector(bridge))
    }
}
