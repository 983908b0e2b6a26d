/*
 * Shows a full-screen confirmation for a login requested by scanning a code, with the message
 * chosen by the requesting client type. Confirming passes the code id and source to
 * UserPresenter.codeLogin together with a callback that closes the dialog, and the back control
 * closes it directly.
 */
package com.td.ispirit2019.ui.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.ispirit2019.presenter.UserPresenter
import com.td.ispirit_hw.R

class ScanLoginDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.scan_login,container,false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame and a light no-title theme, together with the MATCH_PARENT size set in onStart,
        // let the content fill the screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val from =  arguments?.getString("source") ?:""
        val codeId = arguments?.getString("codeId") ?: ""
        // Any other source, including the empty default, leaves the layout's own message text.
        when(from){
            "mac" ->{
                requireView().findViewById<TextView>(R.id.scan_msg).text = getString(R.string.tip_mac_login)
            }
            "pc" ->{
                requireView().findViewById<TextView>(R.id.scan_msg).text = getString(R.string.tip_window_login)
            }
            "web" ->{
                requireView().findViewById<TextView>(R.id.scan_msg).text = getString(R.string.tip_web_login)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.scan_login_back).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.btn_scan_login).setOnClickListener {
            // The dialog stays open until codeLogin invokes the callback, and empty strings are
            // sent when the arguments are missing.
            UserPresenter.instance.codeLogin(codeId,from) { dismiss() }
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }

}
