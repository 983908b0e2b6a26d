package com.td.ispirit2019.widget.jsbridge

import com.luck.picture.lib.entity.LocalMedia
import com.td.ispirit2019.service.FileService

internal suspend fun handleTakePhotoResult(
    localMedias: ArrayList<LocalMedia>,
    module: String,
    bridge: BridgeFunction
) {
    // Same upload as the gallery case; results reach the page's "selectPic" callback through
    // UploadStatusCollector.
    val flow = FileService.instance.uploadFile(localMedias.filterNotNull().map { it.realPath }, module, "2")
    flow.collect(UploadStatusCollector(bridge))
}
