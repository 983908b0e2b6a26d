/*
 * Adds the stored session and language cookies to every outgoing OkHttp request, copies the
 * session id into form bodies, and logs the URL, the form parameters and some response bodies.
 * After the request proceeds, a 301, 302 or 307 is followed by hand with a second proceed to the
 * Location URL. Other non-200 codes are logged, and the original response is returned. Any
 * exception along the way is logged and rethrown as an IOException.
 */
package com.td.ispirit2019.network.interceptor

import com.td.core.ext.getMMKVString
import com.td.ispirit2019.util.AppUtil
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CustomInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            var request = chain.request()

            val paramsMap = HashMap<String?, String?>()
            val builder: Request.Builder = request.newBuilder()
            // The same stored session id goes into the Cookie header and, for form posts, into the
            // body as well.
            val phpId: String = getMMKVString("PHPSESSID")
            builder.addHeader(
                "Cookie",
                "PHPSESSID=$phpId;LANG_COOKIE=${getMMKVString("currentLanguage")};"
            )
            val body = request.body
            // Only form bodies are rebuilt; any other body, or none, goes out unchanged apart from
            // the added header.
            if (body is FormBody) {
                val formBuilder = FormBody.Builder()
                for (i in 0 until body.size) {
                    formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
                    paramsMap[body.encodedName(i)] = body.encodedValue(i)
                }
                // For a form a=1 the body becomes a=1&PHPSESSID=<id>, while the logged map reads
                // {a=1, PHPSESSID=***}.
                val formBody = formBuilder.addEncoded("PHPSESSID", phpId).build()
                // the session id is masked so it does not end up in the log
                paramsMap["PHPSESSID"] = "***"
                // Calling post() also sets the method to POST on the rebuilt form request.
                request = builder.post(formBody).build()
            } else {
                request = builder.build()
            }
            AppUtil.log("TDHTTPLOG", "[--> REQUESUT_URL: ${request.url}]")
            if (paramsMap.isNotEmpty()) {
                AppUtil.log("TDHTTPLOG", "[--> REQUESUT_PARAMS: $paramsMap]")
            }
            val originalResponse = chain.proceed(request)

            //log
            val responseBody = originalResponse.peekBody(1024 * 1024)

            // responseBody is a peeked copy of at most 1 MiB, so reading it here leaves the
            // returned body unread; bodies whose media type contains application are skipped.
            if (responseBody.contentType()?.type?.contains("application") != true) {
                AppUtil.debug(
                    "TDHTTPLOG", "[-->ContentType:${responseBody.contentType()?.type} " +
                            ", RESPONSE: ${responseBody.string()}]"
                )
            }
            when (originalResponse.code) { // 判断响应码
                // The first response is closed before the second proceed, and that second response
                // is returned without passing through the checks below.
                301, 302, 307 -> {
                    var location = originalResponse.headers["Location"] ?: ""
                    originalResponse.close()
                    request =
                        request.newBuilder()
                            .url(location)
                            .build()
                    return chain.proceed(request)
                }
            }
            if (originalResponse.code == 500) { //网络错误
                AppUtil.error("TDHTTPLOG", "[--> RESPONSE: HTTP 500 Internal Server Error]")
                chain.proceed(chain.request())
            }
            if (originalResponse.code != 200) { //服务器失败
                AppUtil.error("TDHTTPLOG", "[--> RESPONSE: ${responseBody.string()}]")
            }
            return originalResponse
        } catch (e: Exception) {
            AppUtil.error("TDHTTPLOG", "[--> error:${e.message}}]")
            println(e.toString())
            e.printStackTrace()
            // Wrapping the exception keeps the failure within the IOException that intercept
            // declares.
            throw IOException(e.message)
        }
    }
}
