/*
 * Shows a centred confirm dialog with a message and OK and Cancel buttons, and reports the choice
 * to the host activity through OnResult along with the fragment's tag. getIntance fills the
 * message and button labels as plain properties, and otherwise the message is read from the
 * DIALOG_MSG argument. onAttach takes the host as the listener and onDestroy drops it.
 */
package com.td.ispirit2019.ui.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.core.ext.logi
import com.td.core.util.ScreenUtil
import com.td.ispirit_hw.R

class OKCancelDialog : DialogFragment() {
    private var msg: String? = null
    private var okText: String? = null
    private var cancelText: String? = null
    companion object {
        const val DIALOG_MSG = "dialog_msg"
        /**
         * The labels default to empty strings, which keeps the layout's own button texts. These
         * fields are not stored in arguments, so a recreated dialog falls back to the DIALOG_MSG
         * argument and the default labels.
         */
        fun getIntance(msg: String,okText :String? = "",cancelText : String? = "") : OKCancelDialog {
            val newDialog = OKCancelDialog()
            newDialog.msg = msg
            newDialog.okText = okText
            newDialog.cancelText = cancelText
            return newDialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ok_cancel, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<AppCompatTextView>(R.id.dialog_ok).setOnClickListener {
            dismiss()
            // Passing the tag back lets one host tell several dialogs apart, and an untagged
            // dialog reports an empty string.
            myDialogOnclick?.onOk(tag ?: "")
        }
        requireView().findViewById<AppCompatTextView>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
            myDialogOnclick?.onCancel(tag ?: "")
        }
        if (msg == null) {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_msg).text = arguments?.getString(
                DIALOG_MSG
            )
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_msg).text = msg
        }

        if (!TextUtils.isEmpty(okText)) {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_ok).text = okText
        }

        if (!TextUtils.isEmpty(cancelText)) {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_cancel).text = cancelText
        }
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        if (null != dialog) {
            dialog.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val attributes = it.attributes
                it.setGravity(Gravity.CENTER)
                // Width is the screen width less 42 density units per side, e.g. 1080 - 84 × 3 =
                // 828 px at density 3.
                attributes.width = (ScreenUtil.getScreenWidth(context) - 42 * 2 * ScreenUtil.getScreenDensity(context)).toInt() // 设置宽度
                it.attributes = attributes
            }

        }
    }

    private var myDialogOnclick: OnResult? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement OnResult, the cast fails, only a log line is written,
            // and the buttons then just close the dialog.
            myDialogOnclick = context as OnResult?
        } catch (e: ClassCastException) {
            logi(
                "OKCancelDialog",
                "context must implementon OkcancelDialog_onresult"
            )
        }
    }

    override fun onDestroy() {
        myDialogOnclick = null
        super.onDestroy()
    }

    interface OnResult {

        fun onOk(tag:String)

        /**
         * Has an empty default body, so hosts need only implement onOk.
         */
        fun onCancel(tag:String) {

        }
    }
}
