/*
 * Handles a denied permission result from the picture-selector library. When the camera permission
 * is denied, it shows a dialog, built on the given activity and its fragment manager, that sends
 * the user to settings to grant camera access.
 */
package com.td.ispirit2019.listener.permission

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener
import com.td.core.ui.dialog.tools.DialogTool
import com.td.ispirit_hw.R

/**
 * 相机权限拒绝监听
 */
class CameraPermissionDeniedListener(val activity: AppCompatActivity) :
    OnPermissionDeniedListener {
    override fun onDenied(
        fragment: Fragment?,
        permissionArray: Array<out String>?,
        requestCode: Int,
        call: OnCallbackListener<Boolean>?
    ) {
        //处理权限被拒绝情况
        if (permissionArray?.isNotEmpty() == true) {
            // Only the first entry of the denied array is checked, so another permission listed
            // first means no dialog. The callback, fragment and requestCode are not used here.
            if (permissionArray[0] == Manifest.permission.CAMERA) { // 只有相机权限不通过才弹
                //弹出去设置开启权限的的弹窗
                DialogTool.createRequestPermissionDialog(
                    activity,
                    activity.supportFragmentManager,
                    activity.getString(R.string.tip_camera_permission)
                )
            }
        }
    }
}
