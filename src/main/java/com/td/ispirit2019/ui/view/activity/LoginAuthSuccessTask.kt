/*
 * Starts a login with whatever username, password and verify code are currently typed on the login
 * screen. It suspends until the view model's login flow completes, and hands each emitted value to
 * the activity's loginCallback.
 */
package com.td.ispirit2019.ui.view.activity

import androidx.appcompat.widget.AppCompatEditText
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.LoginViewModel

class LoginAuthSuccessTask(private val loginViewModel: LoginViewModel,private val activity: LoginActivity) {
    suspend operator fun invoke() {
        val username =activity.findViewById<AppCompatEditText>(R.id.login_username).text.toString()
        val password = activity.findViewById<AppCompatEditText>(R.id.login_password).text.toString()
        val code = activity.findViewById<AppCompatEditText>(R.id.login_verify_code_text).text.toString()
        // Because collect suspends, invoke returns only after the login flow finishes, so callers
        // must run it inside a coroutine.
        loginViewModel.login(username, password, code).collect(activity.loginCallback)
    }
}
