/*
 * A dialog fragment that shows a title, a message, an optional text field and OK and Cancel
 * buttons, taking its texts from the arguments Bundle under the companion's keys. Callers get an
 * instance from create(), which stores the result listener in a companion field that all instances
 * share. onCreateView inflates the layout, onActivityCreated fills the views and wires the
 * buttons, and onStart sizes the window. Each button calls the listener and then dismisses the
 * dialog. onDestroy clears the shared listener when this dialog still owns it.
 */
package com.td.core.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.tdcore.R
import kotlinx.android.synthetic.main.dialog_ok_cancel.*

class ConfirmDialog : DialogFragment() {


    // onOk receives the fragment tag, or "" when none was given, together with whatever the text
    // field holds, even when that field is hidden.
    interface ConfirmResult {
        fun onOk(tag: String, editText: String)
        fun onCancel()
    }


    // The synthetic view references need the view from onCreateView, so this runs afterwards. A
    // missing OK or Cancel text keeps the layout's default label.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val msg = arguments?.getString(DIALOG_MSG)
        val okTxt = arguments?.getString(DIALOG_OK_TEXT)
        val canelTxt = arguments?.getString(DIALOG_CANCEL_TEXT)
        val title = arguments?.getString(DIALOG_TITLE)


        val hintValue = arguments?.getString(DIALOG_EDIT_HINT)

        if (!TextUtils.isEmpty(okTxt)) dialog_ok.text = okTxt

        // Only a non-empty hint makes the input field visible.
        if (TextUtils.isEmpty(hintValue)) dialog_edit_msg.visibility = View.GONE
        else {
            dialog_edit_msg.hint = hintValue
            dialog_edit_msg.visibility = View.VISIBLE
        }


        dialog_msg.text = msg

        if (!TextUtils.isEmpty(canelTxt)) dialog_cancel.text = canelTxt

        if (TextUtils.isEmpty(title)) dialog_title.visibility = View.GONE
        else dialog_title.text = title

        dialog_ok.setOnClickListener {
            myDialogOnclick?.onOk(tag ?: "", dialog_edit_msg.text.toString())
            dismiss()
        }

        dialog_cancel.setOnClickListener {
            myDialogOnclick?.onCancel()
            dismiss()
        }
    }

    // This needs the view to exist, so call it only after onCreateView.
    fun setContent(msg: String) {
        dialog_msg.text = msg
    }

    // The listener create() set for this dialog; a later create() for another dialog replaces it.
    private val ownListener = myDialogOnclick

    override fun onDestroy() {
        super.onDestroy()
        // Clearing is skipped during a configuration change so the recreated dialog still reaches
        // the caller. It is also skipped when a later create() has replaced the listener, so the
        // other dialog keeps its own.
        if (activity?.isChangingConfigurations != true && myDialogOnclick === ownListener) {
            myDialogOnclick = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ok_cancel, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val lp = window.attributes

                window.setGravity(Gravity.CENTER)
                // With a screen 1080 px wide and a density of 3, the width is 1080 - 3 * 84 = 828
                // px.
                val dialogWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.getScreenDensity(
                    context
                ) * 84
                lp.width = dialogWidth.toInt()

                window.attributes = lp
            }

        }

    }

    companion object {
        /**
         * The listener lives in the companion, so all instances share it. Each create() call
         * replaces it, including for a dialog already showing. It is cleared when the dialog it
         * was set for is destroyed other than for a configuration change.
         */
        var myDialogOnclick: ConfirmResult? = null

        /**
         * The listener must be stored before the constructor runs, because the new instance
         * captures it in ownListener when it is built.
         */
        fun create(
            onDialog: ConfirmResult?
        ): ConfirmDialog {
            myDialogOnclick = onDialog
            return ConfirmDialog()
        }

        /**
         * Keys for the arguments Bundle that onActivityCreated reads.
         */
        const val DIALOG_MSG = "dialog_msg"

        const val DIALOG_OK_TEXT = "dialog_ok_text"

        const val DIALOG_CANCEL_TEXT = "dialog_cancel_text"

        const val DIALOG_TITLE = "dialog_title"

        const val DIALOG_EDIT_HINT = "dialog_edit_hint_text"

    }
}
