/*
 * Screen for editing the VPN login settings kept in the default MMKV store. On open it fills the
 * username, server, password and enable box from the keys vpn_name, vpn_server, vpn_pwd and
 * vpn_enable. The login button writes them back, initialises VpnInit with the application context,
 * returns RESULT_OK and closes. The back arrow closes without setting a result, so the caller gets
 * the default cancelled result. BaseApplication reads the same vpn_enable key at startup to decide
 * whether VpnInit runs then.
 */
package com.td.ispirit2019

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.td.core.ext.getMMKVBool
import com.td.core.util.vpn.VpnInit
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit_hw.R
import com.tencent.mmkv.MMKV

class LoginVPNActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_vpn)
        findViewById<EditText>(R.id.et_username).setText(MMKV.defaultMMKV().getString("vpn_name", ""))
        findViewById<EditText>(R.id.et_server_address).setText(MMKV.defaultMMKV().getString("vpn_server", ""))
        findViewById<EditText>(R.id.et_pwd).setText(MMKV.defaultMMKV().getString("vpn_pwd",""))
        // A missing key counts as disabled.
        findViewById<CheckBox>(R.id.vpn_enable).isChecked = getMMKVBool(MMKV.defaultMMKV(),"vpn_enable",false)
        findViewById<ImageView>(R.id.left_back).setOnClickListener { this.finish() }
        findViewById<Button>(R.id.login_btn_login_vpn).setOnClickListener {
            MMKV.defaultMMKV().encode("vpn_name", findViewById<EditText>(R.id.et_username).text.toString())
            MMKV.defaultMMKV().encode("vpn_server", findViewById<EditText>(R.id.et_server_address).text.toString())
            MMKV.defaultMMKV().encode("vpn_pwd", findViewById<EditText>(R.id.et_pwd).text.toString())
            // All four values are stored before VpnInit.init is called below.
            MMKV.defaultMMKV().encode("vpn_enable",findViewById<CheckBox>(R.id.vpn_enable).isChecked)
            VpnInit.getInstance().init(BaseApplication.context)
            this.setResult(RESULT_OK,Intent())
            this.finish()
        }
        findViewById<AppCompatImageView>(R.id.login_pwd_show).setOnClickListener {
            // The icon's tag holds the shown state, and a null tag counts as hidden, so the first
            // tap shows the password.
            findViewById<AppCompatImageView>(R.id.login_pwd_show).tag = !(findViewById<AppCompatImageView>(R.id.login_pwd_show).tag as Boolean?
                ?: false)

            if ((findViewById<AppCompatImageView>(R.id.login_pwd_show).tag as Boolean)) {
                findViewById<EditText>(R.id.et_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.et_pwd).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                findViewById<AppCompatImageView>(R.id.login_pwd_show).setImageResource(R.mipmap.login_password_show)
            } else {
                findViewById<AppCompatImageView>(R.id.login_pwd_show).setImageResource(R.mipmap.login_password_un_show)
                findViewById<EditText>(R.id.et_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            findViewById<EditText>(R.id.et_pwd).setSelection(findViewById<EditText>(R.id.et_pwd).text.toString().length)
        }
    }
}
