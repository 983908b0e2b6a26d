/*
 * Presenter base that holds its view only through a weak reference, so an attached activity can
 * still be collected.
 */
package com.td.ispirit2019.base

import java.lang.ref.Reference
import java.lang.ref.WeakReference

open class BasePresenter<T : IBaseView> : IBasePresenter<T> {
     var mViewRef: WeakReference<T>? = null

    /**
     * 绑定activity
     *
     * @param view
     */
    override fun attachView(view: T) {
        mViewRef = WeakReference<T>(view)
    }

    /**
     * 获取view
     *
     * @return
     */
    override fun getView(): Reference<T>? {
        return mViewRef
    }

    /**
     * 判断是否与activity绑定
     *
     * @return
     */
    override fun isViewAttached(): Boolean {
        // This is true only while a view is attached and has not been garbage-collected.
        return mViewRef != null && mViewRef!!.get() != null
    }


    /**
     * 解除绑定
     */
    override fun detachView() {
        // A second call after detaching does nothing.
        if (mViewRef != null) {
            mViewRef!!.clear()
            mViewRef = null
        }
    }

}
