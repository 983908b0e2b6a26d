package com.td.ispirit2019.chat.work

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alibaba.fastjson.JSON
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.chat.core.ChatSendMessageManager
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.im.task.SendMsgTask
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.AppUtil
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Second step of a chat upload: posts the file to the IM upload interface (ACTION set_upload,
 * the same request ChatDataCore.uploadFile makes) and, on status "1", sends the message with the
 * content the server returned.
 *
 * Input: filePath; msgType, destId (session id) and duration as strings; msgId as a long. The
 * message with that msgId in the session's list gets the new content and is sent; when the list
 * holds no such message, a new one is sent to destId.
 * Output on success: content, msgId.
 */
class FileUploadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val filePath = inputData.getString("filePath") ?: return Result.failure()
        val msgType = inputData.getString("msgType") ?: return Result.failure()
        val destId = inputData.getString("destId") ?: return Result.failure()
        val duration = inputData.getString("duration") ?: "0"
        val msgId = inputData.getLong("msgId", 0L)

        val message = ChatDataCore.instant.getSessionMessageList(destId).firstOrNull { it.msgId == msgId }

        val file = File(filePath)
        if (!file.exists()) {
            AppUtil.log(TAG, "发送附件消息失败,文件不存在:$filePath")
            return fail(message)
        }

        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("ACTION", "set_upload")
            .addFormDataPart("TYPE", "mobile")
            .addFormDataPart("DEST_UID", destId)
            .addFormDataPart("MESSAGE_TYPE", msgType)
            .addFormDataPart("DURATION", duration)
            .addFormDataPart("ATTACHMENT", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
            .build()

        return try {
            val call = ApiRetrofit.instance.getChatRequest()?.uploadChatFile(body) ?: return fail(message)
            val response = call.execute()
            val text = response.body()?.string() ?: ""
            val json = JSON.parseObject(text)
            if (json == null || json.getString("status") != "1") {
                AppUtil.log(TAG, "发送附件消息失败:${json?.getString("msg")}")
                return fail(message)
            }
            val content = json.getJSONObject("data").getString("content")

            //上传成功后发送消息
            if (message != null) {
                message.content = content
                MarsServiceProxy.instant.send(SendMsgTask(message))
            } else {
                ChatSendMessageManager.instant.sendMessage(content, msgType.toInt(), destId)
            }
            Result.success(Data.Builder().putString("content", content).putLong("msgId", msgId).build())
        } catch (e: Exception) {
            AppUtil.log(TAG, "发送附件消息失败,失败原因:" + e.message)
            fail(message)
        }
    }

    /**
     * Marks the message as failed (status 2), as ChatDataCore does for a failed upload.
     */
    private fun fail(message: Message?): Result {
        message?.let {
            it.messageStatus = 2
            DaoManager.getInstance().saveMessage(it)
            EventBus.getDefault().post(MessageEvent(MessageEvent.Event.SEND_MSG_SUCCESS))
        }
        return Result.failure()
    }

    companion object {
        private const val TAG = "FileUploadWorker"
    }
}
