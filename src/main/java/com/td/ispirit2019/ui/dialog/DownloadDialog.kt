/*
 * A dialog fragment that shows a progress bar while a remote file downloads to a local path. When
 * the download succeeds it tells a callback, then either opens the file or shows a toast, and
 * closes itself. getDownloadDialog fills the plain fields before the dialog is shown. init reads
 * those fields, splits saveAddress into directory and name, and collects the download status flow
 * in lifecycleScope, so collection ends when the fragment is destroyed. Progress events go through
 * setProgress to the bar, and both success and failure dismiss the dialog.
 */
package com.td.ispirit2019.ui.dialog

import android.view.Gravity

import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope

import com.td.core.BaseDialogFragment
import com.td.core.util.AppUtil
import com.td.core.util.MMKVUtil
import com.td.core.util.ScreenUtil
import com.td.core.ext.logi
import com.td.ispirit2019.service.DownloadStatus
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

import java.io.File

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class DownloadDialog : BaseDialogFragment() {
    /**
     * Called only on success, with the path carried by the success status; when null, nobody is
     * notified.
     */
    var downloadCallback: DownloadFileCallback? = null
    /**
     * When true, a successful download is opened with the default-open setting from MMKVUtil
     * instead of showing a success toast.
     */
    var needOpen = false

    /**
     * fileUrl and saveAddress must be set before init runs; they live in fields, not in arguments,
     * so a recreated fragment starts with these empty defaults.
     */
    var fileUrl = ""
    var saveAddress = ""


    override fun getLayoutId(): Int {
        return R.layout.dialog_download_progress
    }


    override fun init() {
        requireView().findViewById<ContentLoadingProgressBar>(R.id.dialog_down_progress).progress = 0
        // For example, "/sdcard/Download/a.pdf" becomes directory "/sdcard/Download" and name
        // "a.pdf"; a bare name with no directory has a null parent, and the !! then throws.
        var file = File(saveAddress)
        lifecycleScope.launch {
            FileService.getInstance()
                    .downLoadFile(
                            fileUrl,
                            file.parent!!,
                            file.name
                    )
                    .collect {
                        // Statuses other than success, failure and progress are ignored. Progress
                        // is truncated to an Int, so 42.9 shows as 42.
                        when (it) {
                            is DownloadStatus.onSuccess -> {
                                downloadCallback?.onSuccess(it.file)
                                if (needOpen) {
                                    FileService.getInstance()
                                            .openFile(it.file, MMKVUtil.getFileOpenDefault())
                                } else {
                                    ToastUtil.show(getString(R.string.tip_download_success), 1000)
                                }
                                // dismiss can throw if the fragment can no longer commit the
                                // transaction, for example after its state is saved; the exception
                                // is only printed.
                                try {
                                    dismiss()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            is DownloadStatus.onFail -> {
                                // A failure logs the URL and error and closes the dialog, without
                                // a callback or toast.
                                AppUtil.logi("下载文件失败,下载地址:$fileUrl,错误信息:${it.error}")
                                try {
                                    dismiss()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            is DownloadStatus.onProgress -> setProgress(it.progress.toInt())
                            else -> {}
                        }
                    }
        }
    }

    /**
     * Uses requireView, so it throws if called after the view is destroyed.
     */
    fun setProgress(progress: Int) {
        println("progress" + progress)
        requireView().findViewById<ContentLoadingProgressBar>(R.id.dialog_down_progress)?.progress = progress
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the dialog window exists, making the window full screen width
        // and centred.
        dialog?.apply {
            window?.let {
                val lp = it.attributes
                it.setGravity(Gravity.CENTER)
                lp.width = ScreenUtil.getScreenWidth(this@DownloadDialog.context)
                it.attributes = lp
            }
        }
    }

    interface DownloadFileCallback {
        fun onSuccess(file: String)
    }

    companion object {
        /**
         * needOpen defaults to false, so callers that omit it get a toast rather than the file
         * being opened.
         */
        fun getDownloadDialog(
                fileUrl: String,
                saveAddress: String,
                downFileCallback: DownloadFileCallback?,
                needOpen: Boolean = false
        ): DownloadDialog {
            return DownloadDialog().apply {
                this.fileUrl = fileUrl
                this.saveAddress = saveAddress
                this.downloadCallback = downFileCallback
                this.needOpen = needOpen
            }

        }
    }
}
