/*
 * A dialog with two choices. Tapping one passes that choice's label text to the host activity and
 * closes the dialog.
 */
package com.td.ispirit2019.fileselector

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit_hw.R

/**
 * 选择文件来源：OA 下载的文件或手机本地文件，选中后交给 LocalFileSelector 切换列表。
 */
class FileSelectorDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_file_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both options go through select, so each sends the localized label string rather than an
        // id.
        view.findViewById<View>(R.id.file_selector_oa_file).setOnClickListener {
            select(getString(R.string.oa_file))
        }
        view.findViewById<View>(R.id.file_selector_local_file).setOnClickListener {
            select(getString(R.string.local_file))
        }
    }

    /**
     * When the host activity is not a LocalFileSelector, the safe cast gives null and the tap only
     * dismisses the dialog.
     */
    private fun select(text: String) {
        (activity as? LocalFileSelector)?.setText(text)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The window is styled after super.onStart. Reassigning attributes is what applies the
        // full screen width, and the transparent background replaces the default dialog frame.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            val params = it.attributes
            params.width = ScreenUtil.getScreenWidth(requireContext())
            it.attributes = params
        }
    }
}
