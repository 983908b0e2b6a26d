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
            val destFile = dir + "/" + file.name
            if(file.exists()) {
                Luban.with(BaseApplication.context).load(file)
                    .setCompressListener(this@ChatCompressImageThread).setTargetDir(destFile).launch()
            }else{
                // A missing source file still posts IMAGE_DOWNLOAD_SUCCESS, the same event as a
                // finished compression.
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.IMAGE_DOWNLOAD_SUCCESS))
            }

        }catch (e : Exception){
            e.printStackTrace()
        }


    }

    override fun onSuccess(file: File?) {
        val dir = FileConstant.image
        // A null file gives a path ending in "/null".
        val destFile = dir + "/" + file?.name
        val f = File(destFile)
        // If no output exists under that name, the original is copied there instead; an existing
        // file is never overwritten.
        if (!f.exists() && File(imgPath).exists()) {
            File(imgPath).copyTo(f)
        }

        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.IMAGE_DOWNLOAD_SUCCESS))
    }

    override fun onStart() {

    }

    /**
     * Failure is only logged; no event is posted.
     */
    override fun onError(e: Throwable?) {
        AppUtil.log("ChatCompressImageThread","压缩失败:${e?.message}")
    }
}
