/*
 * Takes a LoginViewModel argument and submits the three login fields' text, collecting every
 * result into loginCallback.
 */
package com.td.ispirit2019.ui.view.activity

import com.td.ispirit_hw.viewmodels.LoginViewModel

internal suspend fun LoginActivity.onVpnAuthSuccess(loginViewModel: LoginViewModel) {
    loginViewModel.login(
        loginUsername.text.toString(),
        loginPassword.text.toString(),
        loginVerifyCodeText.text.toString()
    ).collect(loginCallback)
}
