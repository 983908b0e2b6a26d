/*
 * Builds and shows a ConfirmDialog that explains a needed permission, with a fixed title and OK
 * label taken from app string resources. When no callback is given, OK opens the system's details
 * screen for this app and Cancel does nothing. When a callback is given, both buttons are
 * forwarded to it.
 */
package com.td.core.ui.dialog.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.td.core.TDApplication
import com.td.core.ui.dialog.ConfirmDialog
import com.td.tdcore.R

object DialogTool {

    interface PermissionSettingCallback {
        fun onOk()
        fun onCanel()
    }

    /**
     * @param msg 要显示的权限说明
     * @param permissionSettingCallback 传入null，重申权限请求，这里会提示到设置里面手动开启权限
     */
    fun createRequestPermissionDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        msg: String,
        permissionSettingCallback: PermissionSettingCallback? = null
    ) {
        // The listener is registered through create() before the arguments are set. This order
        // works because ConfirmDialog reads its arguments only later, in onActivityCreated.
        val dialog = ConfirmDialog.create(object : ConfirmDialog.ConfirmResult {
            override fun onOk(tag: String, editText: String) {
                if (permissionSettingCallback != null) {
                    permissionSettingCallback.onOk()
                } else {
                    val localIntent =
                        Intent()
                    // The data is a package URI such as "package:<this app's package name>", which
                    // the settings screen uses to pick the app.
                    localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    localIntent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(localIntent)
                }
            }

            override fun onCancel() {
                if (permissionSettingCallback != null) {
                    permissionSettingCallback.onCanel()
                }
            }
        })
        val args = Bundle()

        args.putString(
            ConfirmDialog.DIALOG_TITLE,
            TDApplication.TD_CONTEXT.getString(R.string.requet_permission)
        )
        args.putString(ConfirmDialog.DIALOG_MSG, msg)
        args.putString(
            ConfirmDialog.DIALOG_OK_TEXT,
            TDApplication.TD_CONTEXT.getString(R.string.to_setting)
        )
        // No cancel text or hint is passed, so the Cancel button keeps its layout label and the
        // input field stays hidden.
        dialog.arguments = args
        // The tag "PERMISSION" is what onOk receives as its tag argument.
        dialog.show(fragmentManager, "PERMISSION")
    }
}
