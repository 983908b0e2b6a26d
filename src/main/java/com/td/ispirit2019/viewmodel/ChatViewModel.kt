/*
 * Holds a chat's message list and queues a two-step WorkManager job that first compresses a file
 * and then uploads it. setMessageList replaces the contents in place, so anyone already holding
 * messageList sees the new messages.
 */
package com.td.ispirit2019.viewmodel

import androidx.lifecycle.ViewModel
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.td.core.TDApplication
import com.td.ispirit2019.chat.work.CompressImageWorker
import com.td.ispirit2019.chat.work.FileUploadWorker
import com.td.ispirit2019.data.ChatRepository
import com.td.ispirit2019.model.Message

class ChatViewModel : ViewModel() {
    private val mWorkManager: WorkManager = WorkManager.getInstance(TDApplication.TD_CONTEXT)
    val messageList = ArrayList<Message>()

    val chatRepository = ChatRepository()

    fun setMessageList(msgList: ArrayList<Message>) {
        // Clearing first makes the list a copy of msgList, not a merge. Passing messageList itself
        // would leave it empty.
        messageList.clear()
        messageList.addAll(msgList)
    }

    fun uploadFile(
            msgid: Long, filePath: String, fileType: Int, destId: String, duration: Int = 0) {
        // The upload worker gets every value as a string except msgId, which stays a Long. For
        // example, duration's default of 0 arrives as "0".
        val builder = Data.Builder()
        builder.putString("filePath", filePath)
        builder.putString("msgType", fileType.toString())
        builder.putString("destId", destId)
        builder.putString("duration", duration.toString())
        builder.putLong("msgId", msgid)

        val compressBuilder = Data.Builder()
        compressBuilder.putString("filePath", filePath)
        // Compress first, then upload the result
        mWorkManager.beginWith(
                OneTimeWorkRequest.Builder(CompressImageWorker::class.java)
                        .setInputData(compressBuilder.build())
                        .build())
                .then(
                        OneTimeWorkRequest.Builder(FileUploadWorker::class.java)
                                .setInputData(builder.build())
                                .build()
                )
                .enqueue()
    }

}
