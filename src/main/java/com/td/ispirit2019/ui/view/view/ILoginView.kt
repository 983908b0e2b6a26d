/*
 * Callbacks a login screen implements: starting password or fingerprint login, changing or filling
 * the password, and showing messages or errors.
 */
package com.td.ispirit2019.ui.view.view

import com.td.ispirit2019.base.IBaseView

interface ILoginView : IBaseView {

    fun pwdLogin(userName: String)

    fun fingerLogin()

    fun changePwd()

    fun setPwd(text: String)

    fun showMessage(msg: String)

    fun showLoginError(msg: String)
}
