/*
 * Logs in with the username, password and verify-code fields' text, passing each result to
 * loginCallback.
 */
package com.td.ispirit2019.ui.view.activity

import com.td.ispirit_hw.viewmodels.LoginViewModel

internal suspend fun LoginActivity.checkSuccess(loginViewModel: LoginViewModel) {
    loginViewModel.login(
        loginUsername.text.toString(),
        loginPassword.text.toString(),
        loginVerifyCodeText.text.toString()
    ).collect(loginCallback)
}
