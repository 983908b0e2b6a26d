/*
 * Opens the user selector for the input string and returns the "chooseuser" extra. It returns
 * "error" when the result is not RESULT_OK or the extra is missing.
 */
package com.td.ispirit_hw.compose.chat

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.td.ispirit2019.ui.view.user_selector.SelectUserActivity

internal class SelectUserContract : ActivityResultContract<String, String>() {
    override fun createIntent(context: Context, input: String): Intent {
        return SelectUserActivity.getSelectUserIntent(
                context,
                input,
                "",
                true,
                false,
                0
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String {
        return run {
            // A missing intent or a missing extra both become "error", so the result is never
            // null.
            val result: String? = intent?.getStringExtra("chooseuser") ?: "error"
            // A canceled or failed result gives "error" even when the extra is present.
            if (resultCode == Activity.RESULT_OK) result
            else "error"
        } ?: "error"
    }
}
