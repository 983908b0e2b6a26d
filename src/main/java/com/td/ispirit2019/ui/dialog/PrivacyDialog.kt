/*
 * Asks the user to accept the privacy policy and reports the choice through PrivacyCallback. The
 * callback comes from create, or, after recreation, from the host activity when that activity
 * implements the interface. Both buttons dismiss the dialog first and then call back. A
 * ClickableSpan on the agreement text opens PrivacyActivity.
 */
package com.td.ispirit2019.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.ui.view.activity.PrivacyActivity
import com.td.ispirit_hw.R

/**
 * 首次启动的隐私政策确认框：同意走 onOk，不同意走 onCancel；不能点外部或返回关闭。
 */
class PrivacyDialog : DialogFragment() {

    interface PrivacyCallback {
        fun onOk()
        fun onCancel()
    }

    companion object {
        fun create(callback: PrivacyCallback): DialogFragment {
            val dialog = PrivacyDialog()
            dialog.callback = callback
            return dialog
        }
    }

    private var callback: PrivacyCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        // 重建后没有回调时用宿主 Activity
        if (callback == null) {
            // as? gives null when the host does not implement PrivacyCallback; the buttons then
            // only close the dialog.
            callback = activity as? PrivacyCallback
        }
        view.findViewById<AppCompatTextView>(R.id.dialog_title)?.text = getString(R.string.privacy_policy)
        view.findViewById<AppCompatTextView>(R.id.dialog_msg)?.let { msg ->
            // 正文里的《隐私政策》可点开完整条款
            val policy = getString(R.string.privacy_agreement)
            val text = SpannableString(policy)
            // The span runs from 0 to the full length of the string, so a tap anywhere in the
            // message opens PrivacyActivity.
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(Intent(requireContext(), PrivacyActivity::class.java))
                }
            }, 0, policy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            msg.text = text
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            msg.movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<View>(R.id.dialog_ok)?.setOnClickListener {
            dismiss()
            callback?.onOk()
        }
        view.findViewById<View>(R.id.dialog_cancel)?.setOnClickListener {
            dismiss()
            callback?.onCancel()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            // 85% of the screen width, e.g. 918 px on a 1080 px screen.
            params.width = (ScreenUtil.getScreenWidth(requireContext()) * 0.85).toInt()
            it.attributes = params
        }
    }
}
