package com.td.ispirit2019.network.schedulers

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs a request on the IO scheduler and delivers its result on the main thread.
 */
class SchedulerProvider private constructor() {

    companion object {
        private val instance by lazy { SchedulerProvider() }

        @JvmStatic
        @JvmName("instanceOf")
        fun getInstance(): SchedulerProvider = instance
    }

    fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
