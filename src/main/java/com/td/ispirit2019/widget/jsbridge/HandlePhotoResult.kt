package com.td.ispirit2019.widget.jsbridge

import com.luck.picture.lib.entity.LocalMedia
import com.td.ispirit2019.service.FileService

internal suspend fun handlePhotoResult(
    localMedias: ArrayList<LocalMedia>,
    module: String,
    bridge: BridgeFunction
) {
    // Null list entries are dropped before mapping, so only present media paths are uploaded.
    val flow = FileService.instance.uploadFile(localMedias.filterNotNull().map { it.realPath }, module, "2")
    flow.collect(UploadStatusCollector(bridge))
}
