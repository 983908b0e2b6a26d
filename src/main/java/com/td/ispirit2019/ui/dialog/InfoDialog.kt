/*
 * A centred message dialog with an optional title, a scrollable message and an OK button that
 * dismisses it. createInstance stores the texts in the arguments bundle, so they survive fragment
 * recreation. onActivityCreated reads them back and hides the title or message view when its text
 * is empty. onStart gives the window a transparent background and a width that leaves a margin on
 * each side.
 */
package com.td.ispirit2019.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.td.core.util.ScreenUtil
import com.td.ispirit_hw.R

class InfoDialog : DialogFragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only taps outside are ignored; the back key can still cancel the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        val title = arguments?.getString(DIALOG_TITLE)
        val content = arguments?.getString(DIALOG_CONTENT)

        // TextUtils.isEmpty treats null and "" alike, so missing arguments or the default "" hide
        // the view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_info_title).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_info_title).text = title
        }

        // Lets long content scroll inside the TextView, whose height the layout limits.
        requireView().findViewById<AppCompatTextView>(R.id.dialog_info_msg).movementMethod=ScrollingMovementMethod.getInstance()

        if (TextUtils.isEmpty(content)) {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_info_msg).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.dialog_info_msg).text = content
        }

        requireView().findViewById<AppCompatTextView>(R.id.dialog_info_ok).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.let {
                // A transparent window background lets only the layout's own background show.
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val lp = it.attributes
                it.setGravity(Gravity.CENTER)
                // Screen width minus 84 density-scaled pixels, for example 1080 − 84 × 3 = 828 at
                // density 3. Centred, that leaves 126 pixels on each side, and toInt truncates any
                // fraction.
                lp.width = (ScreenUtil.getScreenWidth(this@InfoDialog.context) - 84 * ScreenUtil.getScreenDensity(this@InfoDialog.context)).toInt()
                it.attributes = lp
            }
        }
    }

    companion object {
        const val DIALOG_TITLE = "title"
        const val DIALOG_CONTENT = "content"
        /**
         * Both texts default to "", and an empty text hides its view.
         */
        fun createInstance(title: String = "", content: String = ""): InfoDialog {
            val dialog = InfoDialog()
            dialog.arguments = bundleOf(
                    DIALOG_TITLE to title,
                    DIALOG_CONTENT to content
            )
            return dialog
        }
    }
}
