/*
 * Wraps each response body in a DownloadResponse together with the given listener, and keeps the
 * status and headers.
 */
package com.td.ispirit2019.network.interceptor

import com.td.ispirit2019.network.listener.DownloadListener
import com.td.ispirit2019.network.response.DownloadResponse
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @param downloadListener 进度回调
 */
class DownloadInterceptor(val downloadListener: DownloadListener) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // A response without a body keeps a null body.
        return originalResponse.newBuilder().body(
            originalResponse.body?.let { DownloadResponse(it, downloadListener) }
        ).build()
    }
}
