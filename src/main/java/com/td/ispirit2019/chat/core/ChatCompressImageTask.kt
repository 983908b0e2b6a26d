/*
 * Queues image paths and compresses each on a cached thread pool: one dispatcher thread blocks on
 * the queue and hands every path to a new ChatCompressImageThread. The shared instance comes from
 * the lazy companion property.
 */
package com.td.ispirit2019.chat.core

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

class ChatCompressImageTask {

    /**
     * 缓存线程池
     */
    private val mExe = Executors.newCachedThreadPool()

    /**
     * 待处理图片列表
     */
    private val mImageList = LinkedBlockingQueue<String>()

    /**
     * Must stay below both fields, since the dispatcher thread reads them.
     */
    init {
        start()
    }

    /**
     * 启动取图片并分发压缩任务的线程
     */
    private fun start(){
        thread (start = true, name = "compress-image",
            block = {
                while (true){
                    val imgTask = mImageList.take()
                    mExe.execute(ChatCompressImageThread(imgTask))
                }
            })
    }

    fun startCompressImage(imagePath : String){
        mImageList.offer(imagePath)
    }

    companion object{
        val instance : ChatCompressImageTask by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED){
            ChatCompressImageTask()
        }

        // Callers also use the getter form.
        @JvmName("getInstanceFun")
        fun getInstance(): ChatCompressImageTask = instance
    }

}
