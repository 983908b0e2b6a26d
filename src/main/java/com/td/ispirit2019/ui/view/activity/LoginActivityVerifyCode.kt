/*
 * Sends userName and the password field's text, letting VerifyCodeCollector handle each response.
 */
package com.td.ispirit2019.ui.view.activity

/**
 * get verify code
 */
internal suspend fun LoginActivity.verifyCode(userName: String) {
    loginViewModel.getVerifyCode(
        userName,
        loginPassword.text.toString()
    ).collect(VerifyCodeCollector(this))
}
