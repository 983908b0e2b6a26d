/*
 * Adds the stored PHPSESSID to each POST request as a Cookie header and, for form bodies, also as
 * an extra form field, then forwards the request. It logs the URL, the form parameter names and up
 * to 1 MiB of the response, and follows one 301, 302 or 307 redirect by reissuing the request to
 * the Location header. Timeouts are rethrown as timeouts, and any other failure reaches OkHttp as
 * an IOException.
 */
package com.td.ispirit2019.network

import com.td.core.ext.getMMKVString
import com.td.ispirit2019.util.AppUtil
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 会话拦截器：为POST请求附加PHPSESSID并输出日志
 */
class CustomInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response
        try {
            var request = chain.request()
            val params = HashMap<String, String>()
            // Non-POST requests pass through unchanged, so params stays empty and no parameter
            // line is logged.
            if ("POST" == request.method) {
                val builder = request.newBuilder()
                val PHPSESSID = getMMKVString("PHPSESSID")
                builder.addHeader("Cookie", "PHPSESSID=$PHPSESSID;")
                if (request.body is FormBody) {
                    val body = request.body as FormBody
                    val formBuilder = FormBody.Builder()
                    // Fields are copied in their already-encoded form, so addEncoded does not
                    // encode them a second time. The names are kept in params only for logging.
                    for (i in 0 until body.size) {
                        formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
                        val key = body.encodedName(i)
                        val value = body.encodedValue(i)
                        params[key] = value
                    }
                    val formBody = formBuilder.addEncoded("PHPSESSID", PHPSESSID).build()
                    request = builder.post(formBody).build()
                } else {
                    request = builder.build()
                }
            }
            response = chain.proceed(request)
            // peekBody copies at most 1024*1024 bytes without consuming the real body, so the
            // caller can still read the full response.
            val responseBody = response.peekBody(1024 * 1024.toLong())
            AppUtil.log("TDHTTPLOG", "[--> REQUESUT_URL: ${request.url}]")
            if (params.isNotEmpty()) {
                AppUtil.log("TDHTTPLOG", "[--> REQUESUT_PARAMS: ${params.keys}]")
            }
            // 响应体只能读取一次
            val responseString = responseBody.string()
            AppUtil.debug("TDHTTPLOG", "[--> RESPONSE: $responseString]")
            val code = response.code
           when(code){
               HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP, 307 -> {
                   val oldLocation = response.headers["Location"]
                   val newLocation = oldLocation ?: ""
                   response.close()
                   // The redirected response replaces the original and is returned without further
                   // status checks.
                   response = chain.proceed(request.newBuilder().url(newLocation).build())
               }
               else->{
                   if (code != HttpURLConnection.HTTP_OK) {
                       AppUtil.error("TDHTTPLOG", "[--> RESPONSE: $responseString]")
                   }
               }
           }
        } catch (ex: SocketTimeoutException) {
            // Timeouts are passed on to the caller.
            throw SocketTimeoutException(ex.message)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other failure is passed on to the caller as an IOException.
            throw if (e is IOException) e else IOException(e)
        }
        return response
    }
}
