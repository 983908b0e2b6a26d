/*
 * Shows a small popup near the top-right of the screen with a ban-or-unban action and a delete
 * action, and forwards the choice to the host. onAttach binds the host context as
 * UserInfoChatCallback. onActivityCreated reads the "isdisable" flag, sets the label and wires
 * both rows, and onStart positions the window. Each tap calls one callback method and then
 * dismisses.
 */
package com.td.ispirit2019.ui.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit_hw.R

class UserInfoChatMoreDialog : DialogFragment() {
    /**
     * Mirrors the "isdisable" argument and decides both the row's label and which callback the row
     * fires, so the label and the action always agree.
     */
    private var disable: Boolean = false
    private var callback: UserInfoChatCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requested here, before the content view is set, because a window feature request is only
        // accepted before that point.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_user_info_chat, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        disable = arguments?.getBoolean("isdisable") ?: false
        if (disable) {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_user_info_disable).text = getString(R.string.cancel_ban)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_user_info_disable).text = getString(R.string.ban)
        }

        requireView().findViewById<LinearLayout>(R.id.network_more_edit).setOnClickListener {
            if (disable) {
                callback?.onUnDisable()
            } else {
                callback?.onDisable()
            }
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.network_more_delete).setOnClickListener {
            callback?.onDeleteClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Clearing the decor view's padding keeps the default window insets from shrinking
                // the content inside the set width.
                window.decorView.setPadding(0,0,0,0)
                val windowParams = window.attributes
                windowParams.width = (250 * ScreenUtil.getScreenDensity(context)).toInt()
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                // With RIGHT gravity, x counts inward from the right edge. At density 2 the popup
                // is 500 px wide, 24 px from the right and 60 px from the top.
                windowParams.gravity = Gravity.TOP or Gravity.RIGHT
                windowParams.x = (12 * ScreenUtil.getScreenDensity(context)).toInt()
                windowParams.y = (30 * ScreenUtil.getScreenDensity(context)).toInt()
                window.attributes = windowParams
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The callback comes from the host activity, not from a parent fragment; a host
            // without UserInfoChatCallback fails at attach time.
            callback = context as UserInfoChatCallback
        } catch (e: ClassCastException) {
            throw ClassCastException(
                    "$context must implementon NetworkManagerMoreDialog_NetworkMoreCallback")
        }

    }

    interface UserInfoChatCallback {

        fun onDeleteClick()

        fun onDisable()

        fun onUnDisable()
    }
}
