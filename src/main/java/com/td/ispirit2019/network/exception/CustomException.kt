/*
 * Maps any Throwable from a request to an ApiException with one of the codes 1000 to 1005. It
 * keeps the exception's own message, or uses a short fallback text when that message is null.
 */
package com.td.ispirit2019.network.exception

import com.alibaba.fastjson.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import retrofit2.HttpException

/**
 * Turns whatever a request threw into an ApiException with one of the codes below.
 */
object CustomException {

    /** 未知错误 */
    const val UNKNOWN = 1000

    /** 解析错误 */
    const val PARSE_ERROR = 1001

    /** 网络错误 */
    const val NETWORK_ERROR = 1002

    /** 协议错误 */
    const val HTTP_ERROR = 1003

    /** 证书错误 */
    const val SSL_ERROR = 1004

    /** 连接超时 */
    const val TIMEOUT_ERROR = 1005

    @JvmStatic
    fun handleException(e: Throwable): ApiException {
        // Branches are tried in order. An ApiException passes through unchanged, so mapping one
        // twice keeps the server's code. An HttpException's text is rebuilt from its status, so a
        // 404 gives HTTP_ERROR with text starting "HTTP 404".
        return when (e) {
            is ApiException -> e
            is JSONException -> ApiException(PARSE_ERROR, e.message ?: "parse error")
            is UnknownHostException, is ConnectException -> ApiException(NETWORK_ERROR, e.message ?: "network error")
            is SocketTimeoutException -> ApiException(TIMEOUT_ERROR, e.message ?: "timeout")
            is SSLException -> ApiException(SSL_ERROR, e.message ?: "ssl error")
            is HttpException -> ApiException(HTTP_ERROR, "HTTP ${e.code()} ${e.message()}")
            else -> ApiException(UNKNOWN, e.message ?: e.toString())
        }
    }
}
