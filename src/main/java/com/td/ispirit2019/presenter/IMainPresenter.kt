/*
 * Declares the main-screen presenter for an IMainView: fetching online users, handling scanned
 * contents that may throw UnsupportedEncodingException, and logging out.
 */
package com.td.ispirit2019.presenter

import android.content.Context
import com.td.ispirit2019.base.IBasePresenter
import com.td.ispirit2019.ui.view.view.IMainView
import java.io.UnsupportedEncodingException

interface IMainPresenter : IBasePresenter<IMainView> {
    fun getOnlineUser()
    @Throws(UnsupportedEncodingException::class)
    fun scanResult(contents: String, context: Context)
    fun exitLogin()
}
