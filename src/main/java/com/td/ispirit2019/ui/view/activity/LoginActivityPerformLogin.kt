/*
 * Uses the activity's own loginViewModel; collect suspends until the login flow completes.
 */
package com.td.ispirit2019.ui.view.activity

/**
 * 发起登录
 */
internal suspend fun LoginActivity.performLogin() {
    loginViewModel.login(
        loginUsername.text.toString(),
        loginPassword.text.toString(),
        loginVerifyCodeText.text.toString()
    ).collect(loginCallback)
}
