/*
 * Asks the view model for a verify code using a username fixed at construction and the password
 * currently typed on screen. Each emitted string then either triggers the activity's success
 * handler or is shown to the user as a short toast.
 */
package com.td.ispirit2019.ui.view.activity

import androidx.appcompat.widget.AppCompatEditText
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.LoginViewModel
import kotlinx.coroutines.flow.FlowCollector

class LoginVerifyCodeTask(
    private val loginViewModel: LoginViewModel,
    private val userName:String,
    private val activity: LoginActivity
) {
    suspend operator fun invoke() {
        val password = activity.findViewById<AppCompatEditText>(R.id.login_password).text.toString()
        // A collector is used so that every emitted value is handled in turn, and the call
        // suspends until the flow completes.
        loginViewModel.getVerifyCode(userName, password).collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // "1" signals that the verify code was sent; anything else is an error message
                if (value == "1") {
                    activity.onVerifyCodeSuccess()
                } else {
                    ToastUtil.showShort(value)
                }
            }
        })
    }
}
