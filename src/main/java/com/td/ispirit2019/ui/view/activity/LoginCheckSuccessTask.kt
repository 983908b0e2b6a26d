/*
 * Reads the username, password and verify-code fields from the login screen and passes them to the
 * view model's login. It collects the resulting flow into the activity's loginCallback, suspending
 * until that flow ends.
 */
package com.td.ispirit2019.ui.view.activity

import androidx.appcompat.widget.AppCompatEditText
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.LoginViewModel

class LoginCheckSuccessTask(
    private val loginViewModel: LoginViewModel,
    private val activity: LoginActivity
) {
    suspend operator fun invoke() {
        val userName = activity.findViewById<AppCompatEditText>(R.id.login_username).text.toString()
        val password = activity.findViewById<AppCompatEditText>(R.id.login_password).text.toString()
        val code = activity.findViewById<AppCompatEditText>(R.id.login_verify_code_text).text.toString()
        // Every value the flow emits reaches loginCallback in order. Nothing is returned to the
        // caller.
        loginViewModel.login(userName, password, code).collect(activity.loginCallback)
    }
}
