/*
 * Shows a chat file attachment from a stored message and downloads it if it is not already on
 * disk. onCreate loads the message by id, works out the local path and filename from the message
 * content, then picks one of three states: a download already running, the file present, or a new
 * download through FileService. In every state it collects FileService's status flow for that
 * filename and sends success, failure and progress to onSuccess, onError and onProgress, which
 * switch the open buttons and progress views.
 */
package com.td.ispirit2019.chat

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.im.task.FileDownTask
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.service.DownloadStatus
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.FileUtil
import com.td.ispirit2019.widget.CircleProgressView
import com.td.ispirit_hw.R
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ChatFileDownActivity : AppCompatActivity() {

    lateinit var message: Message
    lateinit var filename: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_file_down)
        val msgId = intent.getLongExtra("messageId", 0)
        // If no message matches the id (0 when the extra is missing), onCreate returns right after
        // setContentView, so no views are filled and no listeners or status collection are set up.
        message =
            MessageDaoProxy.getInstant().getMessageByMsgId(msgId)
                ?: return

        // A stored path ending in .apk gets a .1 suffix; when the stored path is empty, the path
        // is rebuilt from the message content using the same rule.
        var filePath = message.filePath
        if (filePath?.endsWith(".apk") == true) {
            filePath += ".1"
        }

        if (TextUtils.isEmpty(filePath)) {
            filePath = ChatTools.getSavePathByUbbText(message.content)
            if (filePath.endsWith(".apk")) {
                filePath += ".1"
            }
        }
        val file = File(filePath)
        // Content is expected as [fm]dir|name|size[/fm] with at least three fields; e.g.
        // [fm]d1|a.apk|2048[/fm] gives saveDir attachments + d1, filename a.apk.1 and a size text
        // built from 2048.
        val fileDetail = message.content.replace("[fm]", "")
            .replace("[/fm]", "").split("|")
        filename = fileDetail[1]
        if (fileDetail[1].endsWith(".apk")) {
            filename += ".1"
        }
        val fileIcon = FileUtil.getFileIconByExt(filename)
        val fileSize = getString(R.string.file_size) + com.td.core.util.FileUtil.conversionSize(fileDetail[2])
        //查看文件下载状态

        if (FileService.instance.isDownCurrent(filename)) {
            // A download for this filename is already running, so only the progress views are
            // shown and no new request is started.
            findViewById<AppCompatButton>(R.id.file_open).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.file_open_default).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.progress_text).visibility = View.VISIBLE
            findViewById<CircleProgressView>(R.id.file_progress).visibility = View.VISIBLE

        } else if (file.exists()) {
            findViewById<AppCompatTextView>(R.id.progress_text).visibility = View.GONE
            findViewById<CircleProgressView>(R.id.file_progress).visibility = View.GONE
            // The file is already on disk, so progress is hidden and the same FileDownTask that
            // onSuccess sends is sent here.
            MarsServiceProxy.getInstant().send(
                FileDownTask(
                    message.sessionId,
                    message.msgId,
                    message.talkId
                )
            )

        } else {
            findViewById<AppCompatButton>(R.id.file_open).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.file_open_default).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.progress_text).visibility = View.VISIBLE
            findViewById<CircleProgressView>(R.id.file_progress).visibility = View.VISIBLE
            //文件未下载 开始下载
            val downloadUrl = ChatTools.getDownLoadUrlByFileUbbText(message.content)
            val saveDir = FileConstant.attachments + fileDetail[0]
            // Both checks compare canonical paths, so a directory field such as ../x, or a
            // filename that climbs out of saveDir, is refused and onError(null) runs instead of a
            // download.
            if (isInsideDir(FileConstant.attachments, saveDir) &&
                isInsideDir(saveDir, File(saveDir, filename).path)
            ) {
                FileService.instance.downLoadFileAsync(
                    downloadUrl,
                    saveDir,
                    filename
                )
            } else {
                onError(null)
            }
        }

        // Runs after all three branches and is cancelled with the activity's lifecycle; if
        // FileService has no state for the filename, nothing is collected.
        lifecycleScope.launch {
            FileService.instance.getStateByName(filename)?.collect { state ->
                when (state) {
                    is DownloadStatus.onSuccess -> onSuccess(state.file)
                    is DownloadStatus.onFail -> onError(state.error)
                    is DownloadStatus.onProgress -> onProgress(state.progress, state.fileSize)
                    else -> {}
                }
            }
        }

        findViewById<AppCompatTextView>(R.id.file_name).text = filename
        findViewById<AppCompatTextView>(R.id.file_size).text = fileSize
        findViewById<AppCompatImageView>(R.id.file_icon).setImageResource(fileIcon)
        findViewById<AppCompatButton>(R.id.file_open_default).setOnClickListener {
            // An .apk path is renamed on disk to .apk.1, and the new absolute path is kept for
            // later clicks before the file is opened.
            if (filePath.endsWith(".apk")) {
                val ofile = File(filePath)
                val nf = File(filePath + ".1")
                ofile.renameTo(nf)
                filePath = nf.absolutePath
            }
            FileService.instance.openFile(filePath, true)
        }
        findViewById<AppCompatImageView>(R.id.chat_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatButton>(R.id.file_open).setOnClickListener {
            FileService.instance.openFile(filePath, false)
        }
    }

    /**
     * Shows both open buttons, hides progress, sends the FileDownTask and posts
     * FILE_DOWNLOAD_SUCCESS on the default EventBus.
     */
    internal fun onSuccess(file: String) {
        findViewById<AppCompatButton>(R.id.file_open).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.file_open_default).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.progress_text).visibility = View.GONE
        findViewById<CircleProgressView>(R.id.file_progress).visibility = View.GONE
        MarsServiceProxy.getInstant().send(
            FileDownTask(
                message.sessionId,
                message.msgId,
                message.talkId
            )
        )
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.FILE_DOWNLOAD_SUCCESS))
    }

    internal fun onError(msg: String?) {
        findViewById<AppCompatTextView>(R.id.progress_text).visibility = View.VISIBLE
        // msg may be null, as in the rejected-path case in onCreate.
        findViewById<AppCompatTextView>(R.id.progress_text).text = msg
        findViewById<CircleProgressView>(R.id.file_progress).visibility = View.GONE
    }

    internal fun onProgress(progress: Float, fileSize: Long) {
        // The float is truncated, e.g. 42.9 becomes 42.
        findViewById<CircleProgressView>(R.id.file_progress).setProgress(progress.toInt(), 0)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Canonical forms resolve .. and symlinks; the separator in the prefix test keeps /data/att
     * from matching /data/attic, while the base itself counts as inside.
     */
    private fun isInsideDir(base: String, path: String): Boolean {
        val baseDir = File(base).canonicalFile
        val target = File(path).canonicalFile
        return target == baseDir || target.path.startsWith(baseDir.path + File.separator)
    }
}
