/*
 * Shows a centered confirm dialog whose message, title, button texts and optional input hint come
 * from fragment arguments. onCreateView inflates the layout, onActivityCreated fills it from the
 * arguments and wires the buttons, and onStart sizes the window. OK reports the fragment tag and
 * the input text to the listener before dismissing, while cancel only dismisses.
 */
package com.td.ispirit2019.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.td.core.util.ScreenUtil
import com.td.ispirit_hw.R

/**
 * Texts come from the argument keys in the companion. The listener is passed to create and kept
 * by that instance.
 */
class ConfirmDialog() : DialogFragment() {

    private var listener: ConfirmResult? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each argument may be missing. An empty ok or cancel text keeps the layout's own label,
        // an empty title hides the title, and an empty hint hides the input field.
        val msg = arguments?.getString(DIALOG_MSG)
        val ok_text = arguments?.getString(DIALOG_OK_TEXT)
        val cancel_text = arguments?.getString(DIALOG_CANCEL_TEXT)
        val title = arguments?.getString(DIALOG_TITLE)
        val edit_hint = arguments?.getString(DIALOG_EDIT_HINT)
        if (!TextUtils.isEmpty(ok_text)) {
            view!!.findViewById<AppCompatTextView>(R.id.dialog_ok).text = ok_text
        }
        if (TextUtils.isEmpty(edit_hint)) {
            view!!.findViewById<AppCompatEditText>(R.id.dialog_edit_msg).visibility =
                View.GONE
        } else {
            view!!.findViewById<AppCompatEditText>(R.id.dialog_edit_msg).hint =
                edit_hint
            view!!.findViewById<AppCompatEditText>(R.id.dialog_edit_msg).visibility =
                View.VISIBLE
        }
        view!!.findViewById<AppCompatTextView>(R.id.dialog_msg).text = msg
        if (!TextUtils.isEmpty(cancel_text)) {
            view!!.findViewById<AppCompatTextView>(R.id.dialog_cancel).text = cancel_text
        }
        if (TextUtils.isEmpty(title)) {
            view!!.findViewById<AppCompatTextView>(R.id.dialog_title).visibility = View.GONE
        } else {
            view!!.findViewById<AppCompatTextView>(R.id.dialog_title).text = title
        }
        view!!.findViewById<AppCompatTextView>(R.id.dialog_ok).setOnClickListener {
            // An untagged dialog reports an empty tag, and the input text is read even when the
            // field is hidden.
            listener?.onOk(
                tag ?: "",
                view!!.findViewById<AppCompatEditText>(R.id.dialog_edit_msg).text.toString()
            )
            dismiss()
        }

        view!!.findViewById<AppCompatTextView>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Must be called only while the view exists, since view!! throws otherwise.
     */
    fun setContent(msg: String) {
        view!!.findViewById<AppCompatTextView>(R.id.dialog_msg).text = msg
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference so the destroyed fragment no longer holds the caller's listener.
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ok_cancel, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // A transparent background means only the inflated layout is drawn, not the default
            // window background.
            window.setBackgroundDrawable(ColorDrawable(0))
            val params: WindowManager.LayoutParams = window.attributes
            window.setGravity(Gravity.CENTER)
            // This leaves a 42dp margin on each side, so a 1080px screen at density 3 gives 1080 -
            // 252 = 828px.
            params.width = (ScreenUtil.getScreenWidth(context) - 42 * 2 * ScreenUtil.getScreenDensity(context)).toInt()
            window.attributes = params
        }
    }

    /**
     * Callers implement this to receive the OK result; cancel produces no callback.
     */
    interface ConfirmResult {
        fun onOk(tag: String, editText: String)
    }

    companion object {

        const val DIALOG_MSG = "dialog_msg"
        const val DIALOG_OK_TEXT = "dialog_ok_text"
        const val DIALOG_CANCEL_TEXT = "dialog_cancel_text"
        const val DIALOG_TITLE = "dialog_title"
        const val DIALOG_EDIT_HINT = "dialog_edit_hint_text"


        fun create(myDialogOnclick: ConfirmResult): ConfirmDialog {
            return ConfirmDialog().also { it.listener = myDialogOnclick }
        }
    }
}
