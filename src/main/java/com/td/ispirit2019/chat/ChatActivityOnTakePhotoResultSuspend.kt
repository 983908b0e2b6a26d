@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.td.ispirit2019.chat

import com.luck.picture.lib.entity.LocalMedia
import com.td.ispirit2019.chat.core.ChatCompressImageTask
import com.td.ispirit2019.chat.core.ChatFile
import com.td.ispirit2019.chat.core.ChatSendFileServer
import com.td.ispirit2019.config.FileConstant
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class ChatActivityOnTakePhotoResultSuspend(
    private val image: LocalMedia,
    private val imagePath: String,
    private val activity: ChatActivity,
    completion: Continuation<Any?>?
) :
    SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invokeSuspend(o: Result<Any?>): Any {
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
        return Unit
    }

    /**
     * Unlike the group-manager lambda, the scope is not kept, because invokeSuspend never reads
     * it.
     */
    override fun create(s: Any?, completion: Continuation<*>): Continuation<Unit> {
        val onTakePhotoResultSuspend = ChatActivityOnTakePhotoResultSuspend(
            image, imagePath, activity, completion as Continuation<Any?>
        )
        return onTakePhotoResultSuspend as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(
            scope,
            continuation
        ) as ChatActivityOnTakePhotoResultSuspend).invokeSuspend(Result.success(Unit))
    }

}
