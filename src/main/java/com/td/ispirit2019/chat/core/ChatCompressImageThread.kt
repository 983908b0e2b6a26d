/*
 * Compresses one image with Luban into FileConstant.image and then posts IMAGE_DOWNLOAD_SUCCESS on
 * EventBus so listeners refresh. The pool calls run() directly as a Runnable, and Luban reports
 * back through the listener methods here; a failed compression is only logged, so no event follows
 * it.
 */
package com.td.ispirit2019.chat.core

import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.util.AppUtil
import java.io.File
import org.greenrobot.eventbus.EventBus
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ChatCompressImageThread constructor(imgPath : String) : Thread() , OnCompressListener {

    private var imgPath = imgPath
    override fun run() {
        try {

        val file = File(imgPath)
            val dir = FileConstant.image
            if(file.exists()) {
                Luban.with(BaseApplication.context).load(file)
                    .setCompressListener(this@ChatCompressImageThread).setTargetDir(dir).launch()
            }else{
                // A missing source skips compression but still posts the same event.
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.IMAGE_DOWNLOAD_SUCCESS))
            }

        }catch (e : Exception){
            e.printStackTrace()
        }


    }

    override fun onSuccess(file: File?) {
        // Luban names its output itself; the copy the chat reads is FileConstant.image plus the
        // source's name (ChatTools.getSavePathByImgUbbText). An existing file is never overwritten.
        val source = File(imgPath)
        val f = File(FileConstant.image + source.name)
        if (!f.exists()) {
            // Luban's output is moved to the target only when it is a different file from the
            // source; otherwise the uncompressed source is copied, so for /x/a.jpg the target
            // still ends in a.jpg.
            if (file != null && file.exists() && file.absolutePath != source.absolutePath) {
                file.renameTo(f)
            } else if (source.exists()) {
                source.copyTo(f)
            }
        }

        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.IMAGE_DOWNLOAD_SUCCESS))
    }

    override fun onStart() {

    }

    override fun onError(e: Throwable?) {
        AppUtil.log("ChatCompressImageThread","压缩失败:${e?.message}")
    }
}
