/*
 * Handles each string from the verify-code flow: "1" calls back into the activity as success, and
 * any other value appears as a short toast.
 */
package com.td.ispirit2019.ui.view.activity

import com.td.ispirit2019.util.ToastUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for verify code responses.
 */
internal class VerifyCodeCollector(private val activity: LoginActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value == "1") {
            activity.onVerifyCodeSuccess()
        } else {
            ToastUtil.showShort(value)
        }
    }
}
