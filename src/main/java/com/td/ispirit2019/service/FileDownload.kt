/*
 * Downloads a file over HTTP and streams the response body to disk, reporting each stage as a cold
 * Flow of DownloadStatus events. download deletes any existing target, runs the request
 * synchronously inside the flow and, on success, re-emits the flow built by saveFile. Failures
 * become onFail events, sometimes preceded by a more specific event. saveFile copies the body
 * through an 8 KB buffer, emits progress on whole-percent steps and finishes with onSuccess
 * carrying the saved path. Both flows run on Dispatchers.IO.
 */
package com.td.ispirit2019.service

import com.td.core.ext.logd
import com.td.core.ext.logi
import com.td.core.util.FileUtil
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.util.AppUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import okhttp3.ResponseBody
import retrofit2.Response

object FileDownload {
    private const val TAG = "FileDownload"

    /**
     * Nothing runs until the flow is collected, and each collection deletes the target and sends a
     * fresh request. The session parameters are joined with "&", which assumes url already carries
     * a query string.
     */
    fun download(url: String, filePath: String): Flow<DownloadStatus> = flow {
        logd(TAG, "[--> ----------------------------------文件下载开始----------------------------------]")
        if (FileUtil.checkFileExist(filePath)) {
            File(filePath).delete()
        }

        logi(TAG, "[--> --------------------startDownloadFileurl:$url--------------------]")
        // execute() blocks, and flowOn(IO) keeps it off the collector's thread. A null userRequest
        // leaves execute null, so the !! below throws and the catch turns that into onFail.
        val execute = ApiRetrofit.getInstance().userRequest?.downLoadFile("$url&PHPSESSID=${AppUtil.getSession()}&P=${AppUtil.getSession()}")?.execute()
        val code = execute!!.code()
        if (execute!!.isSuccessful) {
            emitAll(saveFile(filePath, execute))
        } else {
            when (code) {
                404 -> {
                    emit(DownloadStatus.onUrlUnkownFail())
                }
            }
            // A generic failure follows every unsuccessful response, 404 included
            emit(DownloadStatus.onFail("文件下载失败!"))
        }
    }.catch { e ->
        logi(TAG, "\"catch:error:$e\"")
        // Only upstream errors arrive here. An UnknownHostException first emits onNetFail, then
        // onFail with the exception message.
        when(e) {
            is UnknownHostException -> {
                emit(DownloadStatus.onNetFail())
            }
        }
        emit(DownloadStatus.onFail(e.message ?: "文件下载失败!"))
    }.onCompletion {
        // Because catch sits upstream, a non-null cause here can only come from cancellation or
        // from the collector throwing, and it is only logged.
        it?.let {
            logi(TAG, "completion:error:$it")
        }

    }.flowOn(Dispatchers.IO)

    /**
     * The streams are declared outside the flow so that onCompletion can close them.
     */
    internal fun saveFile(filePath: String, response: Response<ResponseBody>): Flow<DownloadStatus> {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var bis: BufferedInputStream? = null
        return flow {
            val body = response.body()!!
            val total = body.contentLength()
            // A length of -1 means the size is unknown, and without it no percentage can be
            // computed, so the download is treated as failed.
            if (total == -1L) {
                emit(DownloadStatus.onFail("文件下载失败!)"))
                return@flow
            }

            inputStream = body.byteStream()
            logi(TAG, "[--> --------------------download file size:$total--------------------]")
            var fileName = File(filePath).name
            // Overlong names are cut to 77 characters, keeping the extension
            if (fileName.length > 80) {
                if (fileName.contains(".")) {
                    val substring = fileName.substring(fileName.lastIndexOf("."))
                    fileName = fileName.substring(0, 77) + "" + substring
                }
            }
            // The file is written under the possibly shortened name, so the real path can differ
            // from filePath.
            val file = File(File(filePath).parent, fileName)
            if (!file.exists()) {
                file.parentFile.mkdirs()
            }
            outputStream = FileOutputStream(file)

            val BUFF_SIZE = 1024 * 8
            var len: Int
            val buf = ByteArray(BUFF_SIZE)
            var total_len: Long = 0
            bis = BufferedInputStream(inputStream, BUFF_SIZE)
            var old_progress = 0L
            while (true) {
                len = bis!!.read(buf, 0, BUFF_SIZE)
                if (len == -1) {
                    break
                }

                outputStream!!.write(buf, 0, len)
                total_len += len.toLong()
                // For example, with total 50000 and one 8192-byte read, the result is 819200 /
                // 50000 = 16, so 16 is emitted.
                val current_progress = total_len * 100 / total
                if (current_progress - old_progress >= 1) {
                    emit(DownloadStatus.onProgress(current_progress.toFloat(), total))
                    old_progress = current_progress
                }

            }
            // This is sent unconditionally, so 100 can arrive twice.
            emit(DownloadStatus.onProgress(100f, total))
            logd(TAG, "[--> --------------------下载成功,文件保存地址$filePath--------------------]")
            // This shadows the parameter, so onSuccess reports the file actually written.
            val filePath = file.absolutePath
            emit(DownloadStatus.onSuccess(filePath))
            logd(TAG, "[--> ----------------------------------文件下载结束----------------------------------]")
        }.onCompletion {
            // This runs on success, failure or cancellation. An IOException from one close skips
            // the closes after it.
            try {
                inputStream?.close()
                outputStream?.flush()
                outputStream?.close()
                bis?.close()
            } catch (e: IOException) {
                logi(TAG, "[--> --------------------close stream fail:${e.message}--------------------]")
            }
        }.flowOn(Dispatchers.IO).catch { error ->
            logi(TAG, "[--> --------------------save File error${error}--------------------]")
            // Any error while saving, a null body included, ends the flow with this single onFail
            // and never reaches download's catch.
            emit(DownloadStatus.onFail("文件下载失败,文件不存在!"))
        }
    }
}
