/*
 * Opens WebViewActivity on the email compose page for the given user, passing a url extra such as
 * /pda/email/create.php?user=42 for user 42.
 */
package com.td.ispirit_hw.compose

import android.content.Intent

import com.td.ispirit2019.ui.view.webview.WebViewActivity

internal class OpenEmailAction(
    private val screen: UserInfoScreen,
    private val userId: Int
) : () -> Unit {
    override fun invoke() {
        var intent = Intent(screen, WebViewActivity::class.java)
        intent.putExtra(
            "url",
            "/pda/email/create.php?user=${userId}"
        )
        screen.startActivity(intent)
    }
}
