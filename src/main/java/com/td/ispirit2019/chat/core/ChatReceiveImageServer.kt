/*
 * Queues image content from received messages and processes it on one background thread.
 * receiverImageHandler offers text to an unbounded queue. The worker builds a path under
 * FileConstant.takePhoto, then either compresses an existing file or downloads it with this object
 * as the callback. onSuccess may trigger a media scan, then starts compression. The first access
 * to instant runs init, which starts the worker.
 */
package com.td.ispirit2019.chat.core

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.td.core.ext.getMMKVBool
import com.td.core.ext.logd
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.AppUtil

import java.io.File
import java.util.concurrent.LinkedBlockingQueue

import kotlin.concurrent.thread

/**
 *    desc   : 接收消息中的图片统一处理线程
 */
class ChatReceiveImageServer : ReceiveImageHandler, FileService.FileDownCallBack {


    companion object {
        /**
         * Synchronized lazy mode ensures a single instance, and therefore a single worker thread.
         */
        val instant: ChatReceiveImageServer by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ChatReceiveImageServer()
        }
    }

    private val imageList: LinkedBlockingQueue<String> = LinkedBlockingQueue()

    init {
        //收到图片后开启下载任务
        start()
    }

    fun start() {
        // The loop never ends. take() blocks while the queue is empty, and a caught exception only
        // skips the current entry.
        thread(name = "RECEIVE-IMAGE") {
            while (true) {
                try {
                    val s = imageList.take()
                    if (!TextUtils.isEmpty(s)) {

                        val photoPath = FileConstant.takePhoto + ChatTools.getAttachmentNameByImageUbbText(s)
                        // Skips entries whose derived name resolves outside the photo directory,
                        // for example a name containing "../".
                        if (!isInsideDir(FileConstant.takePhoto, photoPath)) {
                            continue
                        }

                        val file = File(photoPath)
                        //已经下载过的图片直接进行压缩
                        if (file.exists()) {

                            ChatCompressImageTask.instance.startCompressImage(photoPath)

                        } else {
                            val imageUrl = ChatTools.getDownLoadUrlByImageUbbText(s)
                            //下载图片  下载完成后图片路径就是photoPath

                            FileService.downLoadFile(imageUrl, photoPath, this)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments first. Appending the separator stops a sibling
     * directory whose name merely starts with the base name from counting as inside it.
     */
    private fun isInsideDir(baseDir: String, path: String): Boolean {
        val base = File(baseDir).canonicalFile
        val target = File(path).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     *收到图片内容后加入下载队列
     */
    override fun receiverImageHandler(imageContent: String) {
        imageList.offer(imageContent)
    }

    override fun onSuccess(file: String) {
        logd("imagemanager", "download image success start compress")

        // Defaults to true when the preference is unset.
        if (getMMKVBool("image_to_photo", true)) {

            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(File(FileConstant.takePhoto, File(file).name))
            intent.setData(uri)
            BaseApplication.getContext().sendBroadcast(intent)
        }
        ChatCompressImageTask.instance.startCompressImage(file)

    }

    override fun onProgress(progress: Float, fileSize: Long) {

    }

    override fun onError(msg: String) {
        AppUtil.log("imagemanager", "download image error msg:$msg")
    }
}
