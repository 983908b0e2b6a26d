package com.td.ispirit2019.ui.view.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

/**
 * 有新版本时的升级框：确认后打开应用市场里本应用的详情页去升级。
 */
class UpdateDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.dialog_ok)?.setOnClickListener {
            // openMarket calls requireContext, so it runs before dismiss.
            openMarket()
            dismiss()
        }
        view.findViewById<View>(R.id.dialog_cancel)?.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            // For example, a screen width of 1080 px gives a dialog width of 918 px.
            params.width = (ScreenUtil.getScreenWidth(requireContext()) * 0.85).toInt()
            it.attributes = params
        }
    }

    private fun openMarket() {
        val context = requireContext()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        // The flag lets the store open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showShort(context.getString(R.string.tip_no_other_open))
        }
    }
}
