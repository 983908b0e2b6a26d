package com.td.ispirit2019.chat.work

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.util.AppUtil
import java.io.File
import java.io.FileOutputStream
import org.greenrobot.eventbus.EventBus

/**
 * First step of a chat upload: writes the scaled-down copy of an image that the chat list shows
 * (FileConstant.image + file name, the path ChatTools.getSavePathByImgUbbText reads). The file
 * at filePath itself is left as it is for the upload. A file that is not an image passes through.
 *
 * Input: filePath.
 */
class CompressImageWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val filePath = inputData.getString("filePath") ?: return Result.failure()
        val file = File(filePath)
        if (!file.exists()) {
            AppUtil.log(TAG, "压缩失败:文件不存在 $filePath")
            return Result.failure()
        }

        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, bounds)
        // Not an image (voice, document...): nothing to compress.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return Result.success()
        }

        val destDir = File(FileConstant.image)
        if (!destDir.exists()) {
            destDir.mkdirs()
        }
        val destFile = File(destDir, file.name)
        return try {
            // Halves the size until the longer side is at most MAX_SIDE.
            var sampleSize = 1
            while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2
            }
            val bitmap = BitmapFactory.decodeFile(filePath, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                ?: return Result.failure()
            val format = if (file.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            FileOutputStream(destFile).use {
                bitmap.compress(format, QUALITY, it)
            }
            bitmap.recycle()
            EventBus.getDefault().post(MessageEvent(MessageEvent.Event.IMAGE_DOWNLOAD_SUCCESS))
            Result.success()
        } catch (e: Exception) {
            AppUtil.log(TAG, "压缩失败:${e.message}")
            Result.failure()
        }
    }

    companion object {
        private const val TAG = "CompressImageWorker"
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80
    }
}
