/*
 * Runs a suspending API call on the IO dispatcher and returns a ResponseResult even when the call
 * throws.
 */
package com.td.ispirit2019.network.exception

import com.td.core.ext.loge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ResponseResult

suspend inline fun <T> apiCall(
    crossinline call: suspend CoroutineScope.() -> ResponseResult<T>
): ResponseResult<T> = withContext(Dispatchers.IO) {

    return@withContext try {
        call().apply {
            // A 401 is only logged, and the result is still returned unchanged.
            if (errorCode == 401){
                this@withContext.loge("ApiCaller","request auth invalid")
            }
        }
    } catch (throwable: Throwable) {
        loge("ApiCaller","request error$throwable")
        // The throwable is turned into an error ResponseResult via ApiExceptionNew.
        return@withContext ApiExceptionNew.build(throwable).toResponse()
    }
}
