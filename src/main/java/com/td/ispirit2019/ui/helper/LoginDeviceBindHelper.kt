/*
 * Shows the two ConfirmDialog prompts used for device binding at login. Each passes its message,
 * title and optional OK text through the dialog's arguments Bundle, and both use the BIND_DEVICE
 * fragment tag. Confirming the first hands the user id back to the caller, and confirming the
 * second opens the QR-code binding screen.
 */
package com.td.ispirit2019.ui.helper

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.td.ispirit2019.ui.dialog.ConfirmDialog
import com.td.ispirit2019.ui.view.activity.BindUserQRCodeActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R

class LoginDeviceBindHelper(private val activity: AppCompatActivity) {
    /**
     * The message is the device ID followed by the replace-by-admin text, and uid goes to onBind
     * unchanged when OK is pressed.
     */
    fun showDeviceBind(uid: String, onBind: (String) -> Unit) {
        ConfirmDialog.create(object : ConfirmDialog.ConfirmResult {
            override fun onOk(tag: String, editText: String) {
                onBind(uid)
            }
        }).apply {
            // The activity is qualified with this@LoginDeviceBindHelper because inside apply the
            // dialog's own Fragment activity property would be picked instead, and that property
            // is not set before the dialog is attached.
            arguments = Bundle().apply {
                putString(
                    "dialog_msg",
                    AppUtil.getDeviceId() + this@LoginDeviceBindHelper.activity.getString(R.string.tip_replace_by_admin)
                )
                putString(
                    "dialog_title",
                    this@LoginDeviceBindHelper.activity.getString(R.string.tip_binding_this)
                )
            }
        }.show(activity.supportFragmentManager, "BIND_DEVICE")
    }

    /**
     * userName is a function, so the name is read when OK is pressed rather than when the dialog
     * is built, and the OK button shows the scan-binding label.
     */
    fun showBindError(errorMessage: String, userName: () -> String) {
        ConfirmDialog.create(object : ConfirmDialog.ConfirmResult {
            override fun onOk(tag: String, editText: String) {
                val intent = Intent(
                    activity,
                    BindUserQRCodeActivity::class.java
                )
                intent.putExtra("login_username", userName())
                activity.startActivity(intent)
            }
        }).apply {
            arguments = Bundle().apply {
                putString("dialog_msg", errorMessage)
                putString(
                    "dialog_title",
                    this@LoginDeviceBindHelper.activity.getString(R.string.bingding_error)
                )
                putString(
                    "dialog_ok_text",
                    this@LoginDeviceBindHelper.activity.getString(R.string.scan_binding)
                )
            }
        }.show(activity.supportFragmentManager, "BIND_DEVICE")
    }
}
