/*
 * Builds an intent that opens WebViewActivity on the email-compose page, with the user id in its
 * query, and starts it using the screen as context.
 */
package com.td.ispirit_hw.compose

import android.content.Intent

import com.td.ispirit2019.ui.view.webview.WebViewActivity

internal class OpenMailAction(
    private val screen: UserInfoScreen,
    private val userId: Int,
) : () -> Unit {
    /**
     * 打开邮件
     */
    override fun invoke() {
        val intent =
            Intent(this.screen, WebViewActivity::class.java)
        intent.putExtra(
            "url",
            "/pda/email/create.php?user=${this.userId}"
        )
        this.screen.startActivity(intent)
    }
}
