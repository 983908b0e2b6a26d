/*
 * Runs a fingerprint check through FingerLogin while showing a small centred dialog, and reports
 * success to the context it is attached to, which must implement FingerLoginResult. The check
 * starts in onActivityCreated with this dialog as the FingerLogin.CheckResult callback.
 * checkResult then turns each result code into a success callback, an on-screen error, or a toast
 * and dismissal. The scan is cancelled both by the cancel button and in onDestroy, so closing the
 * dialog any other way also stops it.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.ui.view.activity.FingerLogin
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

class FingerLoginDialog : DialogFragment(), FingerLogin.CheckResult {
    private var fingerLogin: FingerLogin? = null
    private var myDialogOnclick: FingerLoginResult? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_finger_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fingerLogin = FingerLogin()
        fingerLogin?.startCheckFinger(this)
        requireView().findViewById<AppCompatTextView>(R.id.finger_login_cancel).setOnClickListener {
            fingerLogin?.cancelFinger()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = it.attributes
            it.setGravity(Gravity.CENTER)
            // This is 84 dp in pixels, which leaves 42 dp on each side of the centred window. For
            // example, 1080 px at density 3 gives 1080 - 252 = 828 px.
            val width = 84 * ScreenUtil.getScreenDensity(context)
            layoutParams.width = (ScreenUtil.getScreenWidth(context) - width).toInt()
            it.attributes = layoutParams
        }
    }

    override fun checkResult(result: Int) {
        // requireView and getString throw IllegalStateException once the fragment has lost its
        // view or context. A late result of that kind is logged here and dropped.
        try {
            when (result) {
                FingerLogin.CHECK_SUCCESS -> {
                    myDialogOnclick?.checkSuccess()
                    dismiss()
                }
                FingerLogin.CHECK_FAILED -> {
                    // A failed match keeps the dialog open for another try and turns the prompt
                    // text red.
                    requireView().findViewById<AppCompatTextView>(R.id.tv_finger_login).text = getString(R.string.tip_finger_print_error)
                    requireView().findViewById<AppCompatTextView>(R.id.tv_finger_login).setTextColor(Color.RED)
                }
                FingerLogin.CHECK_ERROR -> {
                    ToastUtil.showShort(getString(R.string.tip_many_attempts))
                    dismiss()
                }
                FingerLogin.CHECK_CANCEL -> {
                    dismiss()
                    ToastUtil.showShort(getString(R.string.tip_cancel_finger_print))
                }
                else -> {
                    dismiss()
                    ToastUtil.showShort(getString(R.string.tip_cancel_finger_print))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The attach context must implement FingerLoginResult, or attaching fails with
        // ClassCastException.
        myDialogOnclick = try {
            context as FingerLoginResult
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implementon FingerLoginResult")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the scan if the dialog goes away without the cancel button or a final result.
        fingerLogin?.cancelFinger()
    }

    interface FingerLoginResult {
        fun checkSuccess()
    }
}
