/*
 * Shows a list of network addresses in a plain Android Dialog whose content is drawn by Compose.
 * Setup happens in a fixed order: inflate the container, attach the activity's owners, set the
 * content, then show the dialog.
 */
package com.td.ispirit_hw.compose.dialog

import android.app.Dialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.td.ispirit2019.ui.view.activity.LoginActivity
import com.td.ispirit_hw.R
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem

/**
 * Compose 弹窗工具类
 */
object ComposeDialogHelper {

    /**
     * 显示网络选择列表弹窗
     *
     * @param activity Activity 上下文
     * @param addressList 网络地址列表
     * @param onSelected 选中回调
     */
    fun showNetworkSelector(
        activity: LoginActivity,
        addressList: List<NetworkAddressItem>,
        onSelected: (NetworkAddressItem) -> Unit
    ) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.compose_dialog_container)
        // The dialog window has its own view tree, so the ComposeView cannot find the activity's
        // lifecycle and saved-state owners without this; a null window leaves them unset.
        dialog.window?.decorView?.let { decorView ->
            decorView.setViewTreeLifecycleOwner(activity)
            decorView.setViewTreeSavedStateRegistryOwner(activity)
        }

        val composeView = dialog.findViewById<ComposeView>(R.id.compose_view)
        // Composition is disposed when the activity is destroyed, not when the dialog is
        // dismissed.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(activity)
        )
        composeView.setContent {
            // Passing dismiss lets the content close the dialog itself.
            NetworkListDialogContent(addressList, onSelected, dialog::dismiss)
        }

        dialog.show()
    }
}
