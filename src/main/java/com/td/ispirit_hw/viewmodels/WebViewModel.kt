/*
 * Turns file actions from a web view into user-facing results. Collecting and forwarding a file
 * return cold flows that emit a localized message string, and uploadAip posts a file as a
 * multipart form. forwordFile reads currentFileAid, so that field must be set before its flow is
 * collected. All network work goes through WebRepository.
 */
package com.td.ispirit_hw.viewmodels

import androidx.lifecycle.ViewModel
import com.td.core.TDApplication
import com.td.core.ext.loge
import com.td.ispirit_hw.R
import com.td.ispirit_hw.data.repository.WebRepository
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class WebViewModel:ViewModel() {

    private val webRepository = WebRepository()

    /**
     * Attachment id used by forwordFile; it stays empty until a caller assigns it.
     */
    var currentFileAid = ""

    fun collectionFile(aid:String) = flow {
        val json = webRepository.collectionFile(aid)
        // Status "1" gives the success string, and "0" passes the server's own message through.
        // Any other value gives the generic error.
        if (json.getString("status") == "1")
            emit(TDApplication.TD_CONTEXT.getString(R.string.collection_success))
        else if (json.getString("status") == "0")
            emit(json.getString("message"))
        else
            emit(TDApplication.TD_CONTEXT.getString(R.string.collection_error))
    }.catch {
        loge("webviewModel->collectionFile->error->${it.message}")
        emit(TDApplication.TD_CONTEXT.getString(R.string.collection_error))
    }

    fun forwordFile(userIdList: String) = flow {
        val json = webRepository.forwardFile(currentFileAid,userIdList)
        if (json.getString("status") == "1")
            emit(TDApplication.TD_CONTEXT.getString(R.string.forward_success))
        else
            emit(TDApplication.TD_CONTEXT.getString(R.string.forward_error))
    }.catch {
        loge("webviewModel->collectionFile->error->${it.message}")
        emit(TDApplication.TD_CONTEXT.getString(R.string.forward_error))
    }


    /**
     * Sends the file at path file in form field ATTACHMENT under the name orginFileName. Its MIME
     * type is guessed from the local file's name.
     */
    suspend fun uploadAip(url: String, file: String, pdffile: String, orginFileName: String) {
        val sourceFile = File(file)
        val pdf = File(pdffile)
        val fileName = sourceFile.name
        val requestBody = sourceFile.asRequestBody(guessMimeType(fileName).toMediaTypeOrNull())
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("ATTACHMENT", orginFileName, requestBody)
            .build()

        webRepository.uploadFile(url,body)
    }

    private fun guessMimeType(path: String): String {
        val contentTypeFor: String? = try {
            // The name is URL-encoded and then looked up in the JDK file-name map, which works by
            // extension, so report.pdf gives application/pdf. An unknown extension gives null,
            // which becomes application/octet-stream.
            URLConnection.getFileNameMap().getContentTypeFor(URLEncoder.encode(path, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        return if (contentTypeFor == null) {
            "application/octet-stream"
        } else contentTypeFor
    }

}
