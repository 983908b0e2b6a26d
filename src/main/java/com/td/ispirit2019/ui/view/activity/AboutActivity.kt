/*
 * Shows the installed version name and wires taps to the privacy page, the dialer and a mail app.
 * The phone and email links take their address from each TextView's text. open swallows the case
 * where no app handles the intent.
 */
package com.td.ispirit2019.ui.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit_hw.R

/**
 * 关于：应用版本，隐私政策入口，客服电话和邮箱（点击拨号/写邮件）。
 */
class AboutActivity : BaseWaterMarkActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<View>(R.id.about_back)?.setOnClickListener { finish() }

        // versionName can be null, which shows as an empty label.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.tongda_version_text)?.text = versionName

        findViewById<View>(R.id.about_privacy_layout)?.setOnClickListener {
            startActivity(Intent(this, PrivacyActivity::class.java))
        }
        // The text is read at tap time and goes into the tel: URI exactly as displayed; the email
        // link below works the same way with mailto:.
        findViewById<TextView>(R.id.about_phone)?.let { phone ->
            phone.setOnClickListener { open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.text))) }
        }
        findViewById<TextView>(R.id.about_email)?.let { email ->
            email.setOnClickListener { open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.text))) }
        }
    }

    /**
     * With no dialer or mail app installed, the tap only logs the exception instead of crashing
     * the screen.
     */
    private fun open(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
