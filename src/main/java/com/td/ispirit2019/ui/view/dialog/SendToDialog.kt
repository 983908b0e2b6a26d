/*
 * Shows a confirm dialog naming a send target, with an avatar chosen by target kind, and reports
 * the user's confirmation to its host. Values arrive through the fragment arguments. onAttach
 * takes the host context as the OnResult listener, onActivityCreated reads the arguments and wires
 * the buttons, and onStart sizes the window. Confirming passes type, sessionId and content back
 * unchanged, then dismisses.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit_hw.R

class SendToDialog : DialogFragment() {
    /**
     * Set in onAttach from the host context and read only when OK is tapped.
     */
    private var myDialogOnclick: OnResult? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_send_to, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val name = requireView().findViewById<AppCompatTextView>(R.id.send_to_name)
        val arguments = arguments
        name.text = arguments?.getString("username")
        // These fallbacks apply only when there is no argument bundle at all. A bundle without
        // "type" yields 0 from getInt, which lands in the else branch just as 1 does.
        val type = arguments?.getInt("type") ?: 1
        val sessionId = arguments?.getInt("sessionId") ?: 0
        val content = arguments?.getString("content") ?: ""

        // Types 2, 3 and 4 get the fixed group icon. Any other type looks up a user by sessionId,
        // and keeps the layout's default avatar if the user or its avatar is null.
        when (type) {
            2, 3, 4 -> {
                val ava = requireView().findViewById<AppCompatImageView>(R.id.send_to_avatar)
                ava.setImageResource(R.mipmap.icon_group)
            }
            else -> {
                val user = DataManager.getUser(sessionId)
                val avatar = user?.user_avatar
                if (user != null && avatar != null) {
                    val ava = requireView().findViewById<AppCompatImageView>(R.id.send_to_avatar)
                    ViewUtil.showAvatar(avatar, ava, user.user_sex.toString())
                }
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.send_to_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<AppCompatTextView>(R.id.send_to_ok).setOnClickListener {
            myDialogOnclick?.onOk(type, sessionId, content)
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
                val windowParams = window.attributes
                window.setGravity(Gravity.CENTER)
                // Width is the screen width less 64 dp of margin: a 1080 px screen at density 3
                // gives 1080 - 192 = 888 px.
                windowParams.width = (ScreenUtil.getScreenWidth(context)- 64 * ScreenUtil.getScreenDensity(context)).toInt()
                window.attributes = windowParams
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement OnResult fails here at attach time rather than later,
            // when OK is tapped.
            myDialogOnclick = context as OnResult
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implementon SendTo_onresult")
        }
    }

    interface OnResult {
        fun onOk(type: Int, sessionId: Int, content: String)
    }
}
