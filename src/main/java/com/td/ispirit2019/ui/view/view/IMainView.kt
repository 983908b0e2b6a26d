/*
 * Contract the main screen implements on top of IBaseView, covering scan-login prompts, opening a
 * web page, closing and logging out.
 */
package com.td.ispirit2019.ui.view.view

import com.td.ispirit2019.base.IBaseView

interface IMainView : IBaseView {

    fun disableWorkBeanch()

    fun showScanLoginDialog(codeuid: String, source: String)

    fun startWebView(s: String)

    fun closeMain()

    fun exitLogin()
}
