/*
 * Logs each HTTP exchange. The URL is logged before sending. For 2xx responses only, it then logs
 * a framed block with the method, status, URL, elapsed milliseconds, the request body's content
 * type and length, and up to 1 MiB of the response body.
 */
package com.td.ispirit2019.network.interceptor

import com.td.ispirit2019.util.AppUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Http消息日志输出
 */
class TDOkHttpLoggingInterceptor : Interceptor {

    companion object{
        const val TAG = "TDHTTPLOG"
    }

    override fun intercept(chain: Interceptor.Chain): Response  {
        val request = chain.request()
        val requestStartTime = System.currentTimeMillis()
        AppUtil.log(TAG, "[--> REQUESUT_URL: ${request.url}]")
        val response = chain.proceed(request)
        // The elapsed time covers only chain.proceed, which is the rest of the chain plus the
        // network round trip.
        val requestEndTime = System.currentTimeMillis()
        val requestBody = request.body
        // Only the body's type and declared length are logged, never its content. A request
        // without a body logs an empty string.
        val requestString = if (requestBody != null) {
            "${requestBody.contentType()} (${requestBody.contentLength()}-byte body)"
        } else {
            ""
        }
        val responseBody = response.peekBody(1024 * 1024.toLong())
        if (response.isSuccessful) {
            val responseStr = responseBody.string()
            AppUtil.log(TAG, "[--> ------------------------------------HTTP请求开始------------------------------------]")
            AppUtil.log(
                TAG,
                "[--> ${request.method} ${response.code} ${request.url} (${(requestEndTime - requestStartTime)}ms)]")
            AppUtil.log(TAG, "[--> body: $requestString]")
            AppUtil.log(TAG, "[<-- resp: $responseStr]")
            AppUtil.log(TAG, "[--> ------------------------------------HTTP请求结束------------------------------------]")
        }
        return response
    }
}
