/*
 * Sends queued files one at a time on a single SEND_IMAGE thread: handleSendImage adds a ChatFile
 * to a blocking queue, and the thread takes each one and passes its path as the content of a type
 * 3 file message.
 */
package com.td.ispirit2019.chat.core

import java.util.concurrent.LinkedBlockingQueue

class ChatSendFileServer : SendFileHandler {

    private var imgThread: Thread? = null

    private val imageList = LinkedBlockingQueue<ChatFile>()

    fun start(){
        if(imgThread == null){
            imgThread = Thread(sendImageRunnable,"SEND_IMAGE")
                .also { it.start() }
        }
    }

    private val sendImageRunnable = Runnable {
        while (true){
            try {
                val imgFile = imageList.take()
                if(imgFile != null){
                    ChatSendMessageManager.instant.sendFileMessage(imgFile.filePath, 3, imgFile.sessionId)
                }
            }catch (e : Exception){
                e.printStackTrace()
                // Waits 500 ms after a failed send before taking the next file.
                try {
                    Thread.sleep(500)
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Must stay below sendImageRunnable; property initializers run in order, and start() reads it.
     */
    init {
        start()
    }

    override fun handleSendImage(chatFile: ChatFile) {
        imageList.offer(chatFile)
    }

    companion object{
        val instant : ChatSendFileServer by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED){
            ChatSendFileServer()
        }

        // Callers also use the getter form.
        @JvmName("getInstantFun")
        fun getInstant(): ChatSendFileServer = instant
    }



}
