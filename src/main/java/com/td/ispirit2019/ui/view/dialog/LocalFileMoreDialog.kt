/*
 * Shows a popup menu of actions for one local file, anchored at the top right at a y offset given
 * by the caller. onActivityCreated reads the filePath and offsets from the arguments. Open passes
 * the path to FileService, rename passes it to a LocalFileRenameDialog, and delete shows an
 * OKCancelDialog with a confirmation message. Each action closes this menu after starting its
 * follow-up. The follow-up dialog goes on the parent fragment manager, so dismissing the menu does
 * not remove it.
 */
package com.td.ispirit2019.ui.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.td.core.ext.getMMKVBool
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.service.FileService
import com.td.ispirit_hw.R

class LocalFileMoreDialog : DialogFragment() {
    private var x = 0
    private var y = 0
    private var filePath: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Drops the window title before the content is inflated, so the menu has no title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_local_file_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        x = requireArguments().getInt("x")
        y = requireArguments().getInt("y")
        filePath = arguments?.getString("filePath")
        requireView().findViewById<LinearLayout>(R.id.local_file_more_open).setOnClickListener {
            // Nothing opens when filePath is null, but the menu still closes. The stored
            // file_default_open flag, which is true when unset, goes to openFile as its second
            // argument.
            filePath?.let {
                FileService.getInstance().openFile(it, getMMKVBool("file_default_open", true))
            }
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.local_file_more_rename).setOnClickListener {
            val dialog = LocalFileRenameDialog()
            val bundle = Bundle()
            bundle.putString("filePath", filePath)
            dialog.arguments = bundle
            dialog.show(parentFragmentManager, "RENAME")
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.local_file_more_delete).setOnClickListener {
            val dialog = OKCancelDialog()
            val bundle = Bundle()
            bundle.putString("dialog_msg", getString(R.string.tip_delete_file))
            dialog.arguments = bundle
            dialog.show(parentFragmentManager, "DELETE_FILE")
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With zero decor padding, the menu's edges sit exactly at the computed position.
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            // 230 dp wide, anchored top-right 12 dp from the edge at the caller's y; the pixel
            // size is truncated after scaling, so 2.75 gives a width of 632 px.
            layoutParams.width = (ScreenUtil.getScreenDensity(context) * 230).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
            // With right gravity, x is the gap from the right edge: 12 dp, which is 33 px at
            // density 2.75.
            layoutParams.x = (ScreenUtil.getScreenDensity(context) * 12).toInt()
            // Used as passed in the arguments, with no dp scaling.
            layoutParams.y = y
            it.attributes = layoutParams
        }
    }
}
