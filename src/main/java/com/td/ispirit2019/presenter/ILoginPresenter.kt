/*
 * Declares the login presenter for an ILoginView: binding a user to a device, choosing a named
 * address by index, and returning login configuration.
 */
package com.td.ispirit2019.presenter

import com.td.ispirit2019.base.IBasePresenter
import com.td.ispirit2019.ui.view.view.ILoginView

interface ILoginPresenter : IBasePresenter<ILoginView> {
    fun bindUser(uid: String, telePhone: String, deviceId: String, bindType: String)
    fun initAddress(): String
    fun getAddressNames(): ArrayList<String>
    fun setAddressIndex(index: Int)
    fun initLoginConfig(loginState: String): String
}
