package com.td.ispirit2019.chat

import com.luck.picture.lib.entity.LocalMedia
import com.td.ispirit2019.chat.core.ChatCompressImageTask
import com.td.ispirit2019.chat.core.ChatFile
import com.td.ispirit2019.chat.core.ChatSendFileServer
import com.td.ispirit2019.config.FileConstant
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.onTakePhotoResult(image: LocalMedia, imagePath: String, activity: ChatActivity) {
    val dir = FileConstant.takePhoto + image.fileName

    // Compression is started on the original capture path, before the copy below.
    ChatCompressImageTask.getInstance().startCompressImage(imagePath)

    try {
        val takePhotoFile = File(imagePath)
        // Overwrite is on, so an earlier file with the same name is replaced. A failed copy is
        // ignored, and the image is still sent.
        takePhotoFile.copyTo(File(dir), true)
    } catch (e: Exception) {
    }

    // The message carries only the file name inside the "[im]0|…|0[/im]" wrapper, not a path.
    ChatSendFileServer.getInstant()
        .handleSendImage(
            ChatFile(
                "[im]0|" + image.fileName + "|0[/im]",
                activity.sessionId
            )
        )
}
