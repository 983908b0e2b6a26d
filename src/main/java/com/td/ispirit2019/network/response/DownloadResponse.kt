/*
 * Wraps an OkHttp response body so that reading it reports download progress to an optional
 * listener. Length and content type come straight from the wrapped body. source() wraps the
 * wrapped body's source in a counting ForwardingSource and buffers it once, caching the result so
 * that later calls share one stream and one running total.
 */
package com.td.ispirit2019.network.response

import com.td.ispirit2019.network.listener.DownloadListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import java.io.IOException

/**
 * 自定响应体
 */
class DownloadResponse(val responseBody: ResponseBody,
                       val downloadListener: DownloadListener?) : ResponseBody() {
    /**
     * Created lazily by source() and reused after that; building a second wrapper would restart
     * the byte count at zero.
     */
    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            /**
             * Running count of bytes delivered, kept per wrapper, so it lasts as long as the
             * cached buffered source.
             */
            var totalRead: Long = 0

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // 读到末尾时返回 -1，不计入已读字节
                totalRead += if (read == -1L) 0L else read
                // Progress is a percentage of the declared length, reported on every read
                // including the final one: 512 of 2048 bytes gives 25.0. Without a declared
                // length it is 0 until the end, then 100.
                val length = responseBody.contentLength()
                downloadListener?.onProgress(
                        if (length > 0) totalRead * 100f / length else if (read == -1L) 100f else 0f,
                        length)
                return read
            }
        }
    }
}
