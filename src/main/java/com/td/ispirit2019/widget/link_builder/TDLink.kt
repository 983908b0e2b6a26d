/*
 * Builds the chat link rules for email, web address and phone number, all in one color. applyLinks
 * gives earlier rules priority, so where an email match and a web address match overlap, the email
 * wins.
 */
package com.td.ispirit2019.widget.link_builder

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Patterns
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity
import java.util.regex.Pattern

/**
 * 聊天文字里的链接：网址在应用内网页打开，电话号码拨号，邮箱写邮件。
 */
class TDLink {

    fun getTDlink(context: Context): List<Link> {
        val linkColor = Color.parseColor("#2B7CFF")
        val url = Link(Patterns.WEB_URL, linkColor) { text ->
            val address = if (text.startsWith("http://") || text.startsWith("https://")) text else "http://$text"
            val intent = Intent(context, WebViewOpenOtherActivity::class.java)
            intent.putExtra("url", address)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        val email = Link(Patterns.EMAIL_ADDRESS, linkColor) { text ->
            start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$text")))
        }
        // 手机号或带区号的座机号
        val phone = Link(Pattern.compile("(?<![\\d.])(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})(?![\\d.])"), linkColor) { text ->
            start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$text")))
        }
        // The phone pattern takes 11 digits starting with 1 then 3 to 9, or 0 with a 2–3 digit
        // area code, an optional hyphen and 7–8 digits. It does not match inside longer runs of
        // digits or dots.
        return listOf(email, url, phone)
    }

    /**
     * When no app handles the intent, the exception is printed and nothing opens.
     */
    private fun start(context: Context, intent: Intent) {
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
