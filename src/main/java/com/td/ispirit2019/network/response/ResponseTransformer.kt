/*
 * Supplies an Rx transformer that turns a stream of wrapped server responses into a stream of
 * their data payloads. An upstream error is first replaced by the exception
 * CustomException.handleException builds. Each response is then mapped by its status string: "1"
 * and "0" both emit the data, and any other status becomes an ApiException.
 */
package com.td.ispirit2019.network.response

import com.td.ispirit2019.network.exception.ApiException
import com.td.ispirit2019.network.exception.CustomException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

object ResponseTransformer {
    fun <T> handleResult(): ObservableTransformer<Response<T>, T> {
        //onErrorResumeNext ： 当obervable发生error时，resume 到新的Observable
        return ObservableTransformer { response ->
            response.onErrorResumeNext(ErrorResumeFunction())
                    .flatMap(ResponseFunction())
        }
    }

    private class ErrorResumeFunction<T> : Function<Throwable, ObservableSource<out Response<T>>> {
        @Throws(Exception::class)
        override fun apply(throwable: Throwable): ObservableSource<out Response<T>> {
            //转换异常
            return Observable.error(CustomException.handleException(throwable))
        }
    }

    private class ResponseFunction<T> : Function<Response<T>, ObservableSource<T>> {
        override fun apply(tResponse: Response<T>): ObservableSource<T> {
            // A status that is not an integer makes toInt() throw, and Observable.just rejects a
            // null data; the catch turns either of these, or any other failure here, into an
            // ApiException with code 1.
            return try {
                val status = tResponse.status
                val message = tResponse.msg
                val data = tResponse.data

                //根据后台返回码，确定相应的onError or onNext 的返回
                when (status) {
                    "1" -> Observable.just(tResponse.data)
                    "0" -> Observable.just(tResponse.data)
                    else -> Observable.error(ApiException(status.toInt(), "message:$message data:$data"))
                }
            } catch (e: Exception) {
                Observable.error(ApiException(1, "message:" + e.message))
            }

        }
    }

}
