package com.td.ispirit2019.network.exception

import unnamed.ResponseResult

/**
 * A failed call of a coroutine request, as apiCall reports it: errorCode is the HTTP code for an
 * HTTP error, else one of CustomException's codes.
 */
class ApiExceptionNew(val errorCode: Int, val errorMessage: String, cause: Throwable? = null) :
    Exception(errorMessage, cause) {

    fun <T> toResponse(): ResponseResult<T> = ResponseResult(errorCode = errorCode, errorMsg = errorMessage)

    companion object {
        fun build(e: Throwable): ApiExceptionNew {
            if (e is retrofit2.HttpException) {
                return ApiExceptionNew(e.code(), e.message(), e)
            }
            val apiException = CustomException.handleException(e)
            return ApiExceptionNew(apiException.code, apiException.msg, e)
        }
    }
}
