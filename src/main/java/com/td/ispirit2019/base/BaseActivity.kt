/*
 * Base screen that creates its presenter in onCreate and attaches itself as the presenter's view,
 * then detaches it in onDestroy. Exceptions in either step are caught and logged rather than
 * thrown.
 */
package com.td.ispirit2019.base

import android.os.Bundle
import com.td.ispirit2019.util.AppUtil

abstract class BaseActivity<V : IBaseView, T : IBasePresenter<V>> : BaseWaterMarkActivity() {
    var presenter: T? = null
    var view: V? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            presenter = createPresenter()
            // The cast is unchecked, so subclasses must implement V.
            presenter?.attachView(this as V)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 创建presenter
     */
    abstract fun createPresenter(): T

    override fun onDestroy() {
        try {
            super.onDestroy()
            presenter?.detachView()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.log("ZZRLOG", "BaseActivity OnDestory error,errorMessage:${e.message}")
        }

    }

}
