/*
 * Shows a small Edit/Delete popup for one list item, anchored near the top-right of the screen at
 * a vertical offset supplied by the caller. The host activity must implement NetworkMoreCallback.
 * onAttach stores the host, and each option reports the item's position to it and closes the
 * popup. The position and offset come from the fragment arguments, which must be set before
 * showing because requireArguments throws otherwise.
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
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit_hw.R

class NetworkManagerMoreDialog : DialogFragment() {
    private var x = 0
    private var y = 0
    private var position = 0
    private var callback: NetworkMoreCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar before the layout is inflated, so the window holds only the popup
        // content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return inflater.inflate(R.layout.dialog_network_address_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        x = requireArguments().getInt("x")
        y = requireArguments().getInt("y")
        position = requireArguments().getInt("position")
        requireView().findViewById<LinearLayout>(R.id.network_more_edit).setOnClickListener {
            try {
                callback?.onEditClick(position)
                dismiss()
            }catch (e:Exception) {
                e.printStackTrace()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.network_more_delete).setOnClickListener {
            callback?.onDeleteClick(position)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            val attributes = attributes
            // Width is 200 times the screen density, truncated to whole pixels, e.g. 600 px at
            // density 3, and the height follows the content.
            attributes.width = (200 * ScreenUtil.getScreenDensity(this@NetworkManagerMoreDialog.context)).toInt()
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            //设置弹出框的位置
            attributes.gravity = Gravity.TOP + Gravity.RIGHT//右上角
            attributes.x = (12 * ScreenUtil.getScreenDensity(this@NetworkManagerMoreDialog.context)).toInt()
            attributes.y = y
            this.attributes = attributes
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the callback fails here with a descriptive
            // ClassCastException, rather than later on a click.
            callback = context as NetworkMoreCallback
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implementon NetworkManagerMoreDialog_NetworkMoreCallback")
        }

    }

    interface NetworkMoreCallback{
        fun onEditClick(position:Int)
        fun onDeleteClick(position:Int)
    }

}
