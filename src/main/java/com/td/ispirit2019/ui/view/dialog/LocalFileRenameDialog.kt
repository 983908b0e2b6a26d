/*
 * Renames the file at the filePath argument to the typed name, keeps its extension, and tells the
 * attach context through OnResult when the rename works. OK runs its checks in a fixed order:
 * unchanged name, empty input, more than 30 characters, existing target. Each failed check shows a
 * long toast and leaves the dialog open. Only after all of them does OK call File.renameTo. The
 * dialog then closes whether the rename succeeded or failed, and onRenameSuccess fires only on
 * success.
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
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import java.io.File

class LocalFileRenameDialog : DialogFragment() {
    private var filePath: String? = ""
    private var myDialogOnclick: OnResult? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_local_file_rename, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        filePath = arguments?.getString("filePath")
        requireView().findViewById<AppCompatImageView>(R.id.dialog_clean_icon).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.dialog_rename).setText("")
        }
        requireView().findViewById<AppCompatTextView>(R.id.dialog_ok).setOnClickListener {
            val file = File(filePath!!)
            // Text from the last dot on, dot included; a name with no dot, such as "notes", has an
            // empty suffix.
            val suffix = if (file.name.contains(".")) file.name.substring(file.name.lastIndexOf(".")) else ""
            // The input is compared with the suffix appended, so typing "report" for report.pdf
            // counts as unchanged. This check runs before the empty check, so for a file named
            // ".env" an empty field reports "unchanged" rather than "empty".
            if (file.name == requireView().findViewById<AppCompatEditText>(R.id.dialog_rename).text.toString() + suffix) {
                ToastUtil.showLong(getString(R.string.tip_filename_notchange))
                return@setOnClickListener
            } else if (TextUtils.isEmpty(requireView().findViewById<AppCompatEditText>(R.id.dialog_rename).text)) {
                ToastUtil.showLong(getString(R.string.tip_file_name_null))
                return@setOnClickListener
            } else if (requireView().findViewById<AppCompatEditText>(R.id.dialog_rename).text.toString().length > 30) {
                ToastUtil.showLong(getString(R.string.tip_filename_toolong))
                return@setOnClickListener
            }
            val newFileName = "${requireView().findViewById<AppCompatEditText>(R.id.dialog_rename).text}$suffix"
            // The new name stays in the same directory as the old file.
            val newFile = File(file.parent, newFileName)
            // An existing file with that name blocks the rename, so nothing is overwritten.
            if (newFile.exists()) {
                ToastUtil.showLong(getString(R.string.tip_filename_samename))
                return@setOnClickListener
            } else {
                // renameTo signals failure by returning false rather than throwing, and that leads
                // to the error toast.
                if (file.renameTo(newFile)) {
                    ToastUtil.showLong(getString(R.string.update_success))
                    myDialogOnclick?.onRenameSuccess()

                } else {
                    ToastUtil.showLong(getString(R.string.tip_filename_error))
                }
            }
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = it.attributes
            it.setGravity(Gravity.CENTER)
            val width = 84 * ScreenUtil.getScreenDensity(context)
            layoutParams.width = (ScreenUtil.getScreenWidth(context) - width).toInt()
            it.attributes = layoutParams
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        myDialogOnclick = try {
            // The context this dialog attaches to must implement OnResult, or attaching fails with
            // ClassCastException.
            context as OnResult
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implementon OkcancelDialog_onresult")
        }
    }

    interface OnResult {
        fun onRenameSuccess()
    }
}
