/*
 * Downloads files from a URL into a local directory, uploads files as multipart forms, and opens
 * local files with an external app. Download progress is tracked in two ways. downLoadFileAsync
 * registers a MutableStateFlow in stateMap under the destination file name, which observers read
 * through getStateByName. downLoadFile returns a cold Flow that also writes into that map when an
 * entry exists. Entries are removed once a download succeeds or fails, so isDownCurrent reports
 * whether one is still running.
 */
package com.td.ispirit2019.service

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.td.core.TDApplication
import com.td.core.ext.logi
import com.td.core.util.FileUtil
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

class FileService {

    /**
     * Keyed by destination file name only, not directory, so two downloads with the same name
     * share one entry; each entry ends at onSuccess or onFail just before removal.
     */
    private val stateMap = ConcurrentHashMap<String, MutableStateFlow<DownloadStatus>>()

    companion object {
        // Created once on first access under a lock; the companion helper and external callers
        // share it and therefore the same stateMap.
        val instance: FileService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FileService()
        }

        // Renamed on the JVM because the instance property already generates a getInstance getter,
        // which would otherwise clash with this method.
        @JvmName("obtainInstance")
        fun getInstance(): FileService = instance

        /**
         * Downloads url to the file at path and reports to callBack, on the download thread.
         */
        fun downLoadFile(url: String, path: String, callBack: FileDownCallBack) {
            // Splits the path into parent directory and name; a path with no parent passes an
            // empty directory string.
            val file = File(path)
            // A new scope per call, tied to no lifecycle, so every callback runs on an IO thread.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Collecting drives the cold flow, and nothing is fetched until then; download
                    // failures arrive as onFail from the flow's own catch, so the outer catch
                    // handles exceptions thrown by the callbacks.
                    instance.downLoadFile(url, file.parent ?: "", file.name).collect {
                        when (it) {
                            is DownloadStatus.onProgress -> callBack.onProgress(it.progress, it.fileSize)
                            is DownloadStatus.onSuccess -> callBack.onSuccess(it.file)
                            is DownloadStatus.onFail -> callBack.onError(it.error)
                            else -> callBack.onError(it.toString())
                        }
                    }
                } catch (e: Exception) {
                    callBack.onError(e.message ?: e.toString())
                }
            }
        }
    }

    interface FileDownCallBack {
        fun onSuccess(file: String)
        /**
         * progress is a percentage of fileSize, the response's reported content length.
         */
        fun onProgress(progress: Float, fileSize: Long)
        fun onError(msg: String)
    }
    fun reset() {

    }

    /**
     * Returns null when no download under that name is running, including after one has finished.
     */
    fun getStateByName(filename: String): MutableStateFlow<DownloadStatus>? {
        return stateMap[filename]
    }

    fun downLoadFileAsync(
        url: String,
        destFileDir: String,
        destFileName: String
    ) {
        // Registered before the coroutine starts, so getStateByName works as soon as this returns;
        // an existing entry with the same name is replaced.
        stateMap[destFileName] = MutableStateFlow(DownloadStatus.onProgress(0f, 0L))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val desFileDir = File(destFileDir)
                if (!desFileDir.exists()) desFileDir.mkdirs()
                val destFile = File(destFileDir, destFileName)

                val responseBody =
                    ApiRetrofit.instance.userRequest.downLoadFile(url)
                val count = responseBody.contentLength()
                val inputStream = responseBody.byteStream()
                val outputStream = FileOutputStream(destFile)
                val buffer = ByteArray(8 * 1024)
                val bis = BufferedInputStream(inputStream, 8 * 1024)
                try {
                    var length: Int
                    var bytetotal = 0
                    while (bis.read(buffer, 0, buffer.size).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                        bytetotal += length
                        // Percent of bytes written so far; with count 20480 and a first read of
                        // 8192 bytes this is 8192 * 100 / 20480 = 40.0.
                        stateMap[destFile.name]?.value =
                            DownloadStatus.onProgress((bytetotal * 100f / count), count)
                    }
                } finally {
                    bis.close()
                    outputStream.close()
                    inputStream.close()
                }


                // Success is published before removal so StateFlow collectors see the terminal
                // state; later getStateByName calls return null.
                stateMap[destFile.name]?.value =
                    DownloadStatus.onSuccess(destFile.absolutePath)
                stateMap.remove(destFile.name)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtil.logi("download error,message:${e.message}")
               // On failure the fail state is set before the entry is dropped.
               stateMap[destFileName]?.value = DownloadStatus.onFail(e.message ?: "download error")
               stateMap.remove(destFileName)
            }
        }
    }

    /**
     * Each collection repeats the whole download and overwrites the file. It creates no stateMap
     * entry and only updates one already registered under destFileName.
     */
    fun downLoadFile(
        url: String,
        destFileDir: String,
        destFileName: String
    ): Flow<DownloadStatus> {

        return flow {
            AppUtil.logi("start download file,downUrl:$url,destUrl:$destFileDir,destFilename:$destFileName")
            val desFileDir = File(destFileDir)
            if (!desFileDir.exists()) desFileDir.mkdirs()
            val destFile = File(destFileDir, destFileName)

            val responseBody =
                ApiRetrofit.instance.userRequest.downLoadFile(url)
            val count = responseBody.contentLength()
            val inputStream = responseBody.byteStream()
            val outputStream = FileOutputStream(destFile)
            val buffer = ByteArray(8 * 1024)
            val bis = BufferedInputStream(inputStream, 8 * 1024)
            try {
                var length: Int
                var bytetotal = 0
                while (bis.read(buffer, 0, buffer.size).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                    bytetotal += length
                    stateMap[destFile.name]?.value =
                        DownloadStatus.onProgress((bytetotal * 100f / count), count)
                    // One progress event per chunk of up to 8 KB.
                    emit(DownloadStatus.onProgress((bytetotal * 100f / count), count))
                }
            } finally {
                bis.close()
                outputStream.close()
                inputStream.close()
            }

            stateMap[destFile.name]?.value =
                DownloadStatus.onSuccess(destFile.absolutePath)
            stateMap.remove(destFile.name)
            AppUtil.logi("download success,outputFile" + destFile.absolutePath + " ,fileSize:" + destFile.length())
            // Emitted after logging, which reads the written file's length from disk.
            emit(DownloadStatus.onSuccess(destFile.absolutePath))
        }.flowOn(Dispatchers.IO)
            .catch {
                it.printStackTrace()
                AppUtil.logi("download error,message:${it.message}")
                stateMap[destFileName]?.value =  DownloadStatus.onFail(it.message?:"download error")
                stateMap.remove(destFileName)
                emit(DownloadStatus.onFail(it.message?:"download error "))
            }
    }

    fun openFile(filePath: String, isdefault: Boolean) {
        openLocalFile(filePath,isdefault)
    }

    /**
     * 打开本地文件
     */
    private fun openLocalFile(filePath: String, isdefault: Boolean) {
        try {
            // An empty path only shows a toast; no activity is started.
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.showLong(TDApplication.TD_CONTEXT.getString(R.string.tip_file_url_error))
                return
            }
            val intent = FileUtil.getOpenFileIntent(filePath, isdefault)
            // NEW_TASK is required because the activity is started from the application context
            // rather than an activity.
            TDApplication.TD_CONTEXT.startActivity(intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // The toast is posted on the main dispatcher so it can be shown whatever thread the
            // failure happened on.
            CoroutineScope(Dispatchers.Main).launch {
                ToastUtil.showLong(TDApplication.TD_CONTEXT.getString(R.string.tip_not_open_file))
            }
            e.printStackTrace()
        }
    }

    /**
     * Uploads files one at a time in list order, each as its own multipart request, and emits a
     * single onSuccess carrying a JSON array of the server responses.
     */
    fun uploadFile(filePathList: List<String>, module: String, htmlLink: String): Flow<UploadStatus> {
        return flow<UploadStatus> {
            val responseJsonArray = JSONArray()
            filePathList.forEach { filePath ->
                val file = File(filePath)
                val appFileName: String = file.name
                val contentType: String = guessMimeType(appFileName)
                val fileBody = file.asRequestBody(contentType.toMediaTypeOrNull())
                val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("html_link", htmlLink).addFormDataPart(
                        "module",
                        if (TextUtils.isEmpty(module)) "upload_temp" else module
                    )
                    .addFormDataPart("PHPSESSID", AppUtil.session)
                    .addFormDataPart("file", file.name, fileBody).build()
                val responseJson = ApiRetrofit.instance.userRequest.uploadFile(requestBody)
                val state: String = responseJson.getString("state") ?: ""
                // The first response whose state is not SUCCESS shows that state as a toast, is
                // added to the array, and the partial array is emitted; the remaining files are
                // not sent. With three files and the second rejected, the array holds two
                // responses.
                if (state != "SUCCESS") {
                    withContext(Dispatchers.Main) {
                        ToastUtil.showLong(state)
                    }
                    responseJsonArray.add(responseJson)
                    emit(UploadStatus.onSuccess(responseJsonArray))
                    return@flow
                } else {
                    val link: String = responseJson.getString("link") ?: ""
                    // Single quotes in the returned link are replaced with tab characters.
                    responseJson["link"] = link.replace("'".toRegex(), "\t")
                    responseJsonArray.add(responseJson)
                }
            }
            emit(UploadStatus.onSuccess(responseJsonArray))
        }.flowOn(Dispatchers.IO)
            .catch {
                it.printStackTrace()
                emit(UploadStatus.onFail("上传失败!"))
            }
    }

    /**
     * Looks up the type by extension in the JDK file name map, using the URL-encoded name; unknown
     * names become application/octet-stream.
     */
    private fun guessMimeType(path: String): String {
        val fileNameMap = URLConnection.getFileNameMap()
        var contentType: String? = null
        try {
            contentType = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        if (contentType == null) {
            contentType = "application/octet-stream"
        }
        return contentType
    }

    /**
     * True only while a download registered under this name has not yet succeeded or failed.
     */
    fun isDownCurrent(filename:String):Boolean{
        return  stateMap.containsKey(filename)
    }
}
