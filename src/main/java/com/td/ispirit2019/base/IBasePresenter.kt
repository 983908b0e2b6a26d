package com.td.ispirit2019.base

import java.lang.ref.Reference

/**
 * Presenter contract: it holds its view weakly between attachView and detachView.
 */
interface IBasePresenter<V : IBaseView> {
    fun attachView(view: V)
    fun getView(): Reference<V>?
    fun isViewAttached(): Boolean
    fun detachView()
}
