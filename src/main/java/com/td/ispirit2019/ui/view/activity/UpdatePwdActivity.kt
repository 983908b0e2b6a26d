/*
 * Shows the logged-in user's name and avatar from MMKV and lets the user change their password. On
 * open, a message from getPwdInfo is fetched and shown when its status is 1. Submit checks that
 * the new and confirm fields match before calling updatePwd. On success the user goes back to
 * LoginActivity in relogin state; on failure the server's message is shown.
 */
package com.td.ispirit2019.ui.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSON
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.network.schedulers.SchedulerProvider
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

class UpdatePwdActivity : BaseWaterMarkActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updata_pwd)
        findViewById<AppCompatTextView>(R.id.update_pwd_name).text = getMMKVString("username")
        val avatar = getMMKVString("avatar")
        val uid = getMMKVInt("login_uid")
        val header = findViewById<AppCompatImageView>(R.id.update_pwd_avatar)
        ViewUtil.showAvatar(avatar,header,avatar)
        ApiRetrofit.instance.getUserRequest()?.getPwdInfo()
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.subscribe {
                // The raw body is parsed by hand here, while updatePwd below returns a typed
                // response whose status is a string.
                val json = JSON.parseObject(it.string())
                if (json.getIntValue("status") == 1) {
                    findViewById<AppCompatTextView>(R.id.update_pwd_tip_show).text = "${json.getString("msg")}"
                }
            }
        findViewById<AppCompatImageView>(R.id.update_pwd_back).setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.update_pwd_submit).setOnClickListener {
            // The fields are compared as plain strings, so two empty fields count as a match and
            // the request is still sent.
            if ("${findViewById<AppCompatEditText>(R.id.update_pwd_new_pwd).text}" != "${findViewById<AppCompatEditText>(R.id.update_pwd_confim_pwd).text}") {
                findViewById<AppCompatTextView>(R.id.update_pwd_tip).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.update_pwd_tip).text = getString(R.string.tip_pwd_error)
                return@setOnClickListener
            }
            findViewById<AppCompatTextView>(R.id.update_pwd_tip).visibility = View.GONE
            // The stored integer uid is sent as text, so 42 becomes "42".
            ApiRetrofit.instance.getUserRequest()?.updatePwd(
                uid = "$uid",
                old_pass = "${findViewById<AppCompatEditText>(R.id.update_pwd_old_pwd).text}",
                new_pass = "${findViewById<AppCompatEditText>(R.id.update_pwd_new_pwd).text}"
            )?.compose(SchedulerProvider.getInstance().applySchedulers())?.subscribe { response ->
                if (response.status == "1") {
                    ToastUtil.showShort(getString(R.string.update_success))
                    setResult(RESULT_OK)
                    // After a password change the user must log in again; finish removes this
                    // screen from the back stack.
                    startActivity(Intent(this, LoginActivity::class.java).apply { putExtra("login_state", "relogin") })
                    finish()
                    return@subscribe
                }
                // Any status other than "1" shows the server's msg in the inline tip.
                findViewById<AppCompatTextView>(R.id.update_pwd_tip).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.update_pwd_tip).text = response.msg
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the watermark is applied each time the screen becomes visible
        // while mobile_modules is "1".
        getMMKVString("mobile_modules").takeIf { it == "1" }?.run {
            showWaterMark()
        }
    }
}
