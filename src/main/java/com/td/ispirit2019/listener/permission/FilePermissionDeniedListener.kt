/*
 * Reacts to a denied picture-selector permission request by showing a dialog that tells the user
 * where in system settings to enable the missing permission. Only the first entry of the denied
 * array decides which message is shown.
 */
package com.td.ispirit2019.listener.permission

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener
import com.td.core.ui.dialog.tools.DialogTool

/**
 * 拒绝相机/文件访问权限监听器
 */

class FilePermissionDeniedListener(
    val activity: AppCompatActivity
) : OnPermissionDeniedListener {


    override fun onDenied(
        fragment: Fragment?,
        permissionArray: Array<out String>?,
        requestCode: Int,
        call: OnCallbackListener<Boolean>?
    ) {
        // A null array, an empty array, or a first entry other than camera or read-storage shows
        // no dialog, and the callback is not invoked.
        permissionArray?.let {
            when {
                permissionArray.isNotEmpty() && permissionArray[0] == Manifest.permission.CAMERA -> {
                    DialogTool.createRequestPermissionDialog(
                        activity,
                        activity.supportFragmentManager,
                        "请在在设置-应用-示例应用-权限中开启相机权限!"
                    )
                }
                permissionArray.isNotEmpty() && permissionArray[0] == Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    DialogTool.createRequestPermissionDialog(
                        activity,
                        activity.supportFragmentManager,
                        "请在在设置-应用-示例应用-权限中开启图片和文件访问权限!"
                    )
                }
            }
        }
    }
}
