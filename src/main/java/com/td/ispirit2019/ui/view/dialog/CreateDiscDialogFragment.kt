/*
 * Asks the user for a name and passes it to a CreateDiscListener, along with a chooseUser string
 * taken from the fragment arguments. The listener is the target fragment, which is read in
 * onAttach, so the caller must set a target fragment that implements CreateDiscListener before
 * showing the dialog. onActivityCreated wires the clear, OK and cancel buttons on the inflated
 * view. onStart sizes the window once it exists.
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
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

class CreateDiscDialogFragment : DialogFragment() {
    /**
     * Set in onAttach from the target fragment. It receives the name when OK passes its check.
     */
    private var myDialogOnclick: CreateDiscListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_create_disc, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.dialog_create_clean).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.dialog_create_name).setText("")
        }
        requireView().findViewById<AppCompatEditText>(R.id.dialog_create_name).isFocusable = true
        requireView().findViewById<AppCompatEditText>(R.id.dialog_create_name).requestFocus()
        requireView().findViewById<AppCompatTextView>(R.id.dialog_create_ok).setOnClickListener {
            // An empty field keeps the dialog open and shows a toast. Only a non-empty name
            // reaches the listener and closes the dialog.
            if (requireView().findViewById<AppCompatEditText>(R.id.dialog_create_name).text!!.isNotEmpty()) {
                val args = arguments
                // Stays an empty string when there are no arguments or no chooseUser key.
                var chooseUser = ""
                if(args != null) {
                    chooseUser = args.getString("chooseUser") ?: ""
                }
                myDialogOnclick?.createDisc(
                        chooseUser,
                        requireView().findViewById<AppCompatEditText>(R.id.dialog_create_name).text.toString()
                )
                dismiss()
            } else {
                ToastUtil.show(getString(R.string.tip_input_disc_name), 1000)
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.dialog_create_canel).setOnClickListener { dismiss() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A target fragment that does not implement CreateDiscListener fails here with
        // ClassCastException, at attach time rather than when OK is pressed.
        myDialogOnclick = try {
            targetFragment as CreateDiscListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implementon FingerLoginResult")
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.CENTER)
            val layoutParams = it.attributes
            // The width is 90% of the screen width, truncated, so a 1080 px screen gives 972 px.
            // The height follows the content.
            layoutParams.width = (ScreenUtil.getScreenWidth(context) * 0.9).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
    }

    interface CreateDiscListener {
        fun createDisc(chooseUser: String, discName: String)
    }
}
