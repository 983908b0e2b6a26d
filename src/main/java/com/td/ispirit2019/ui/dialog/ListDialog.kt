/*
 * Shows strings as a list dialog anchored to the bottom of the screen and reports the position of
 * the tapped row. create stores the items in a field and a copy in the arguments Bundle, but keeps
 * the listener only in a field. After the fragment is recreated, the items come back from the
 * arguments but the listener does not, so onCreate closes the dialog. A tap dismisses the dialog
 * first and then calls the listener.
 */
package com.td.ispirit2019.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.util.ScreenUtil
import com.td.ispirit_hw.R

/**
 * 底部弹出的选项列表，点中一项后关闭并把位置交给 onItemClick。
 */
class ListDialog : DialogFragment() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    companion object {
        private const val ITEMS = "items"

        fun create(items: List<String>, onItemClick: OnItemClickListener): DialogFragment {
            val dialog = ListDialog()
            dialog.items = items
            dialog.onItemClick = onItemClick
            val bundle = Bundle()
            // ArrayList(items) makes the copy that putStringArrayList needs; the field keeps the
            // caller's own list.
            bundle.putStringArrayList(ITEMS, ArrayList(items))
            dialog.arguments = bundle
            return dialog
        }
    }

    private var items: List<String> = emptyList()
    private var onItemClick: OnItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the fragment manager (after a rotation, say), the dialog has no listener:
        // it closes, so no pick is lost unseen, and the user opens it again from the screen.
        if (onItemClick == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the field is empty again, so the Bundle copy is used; an empty list
        // passed to create stays empty either way.
        if (items.isEmpty()) {
            items = arguments?.getStringArrayList(ITEMS) ?: emptyList()
        }
        val list = view.findViewById<RecyclerView>(R.id.dialog_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = ItemAdapter()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            val params = it.attributes
            // The window spans the full screen width; with bottom gravity and a transparent
            // background, only the layout's own shape shows.
            params.width = ScreenUtil.getScreenWidth(requireContext())
            it.attributes = params
        }
    }

    private inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_list, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.text.text = items[position]
            // The listener is set again on every bind, so a reused holder reports the row it
            // currently shows.
            holder.itemView.setOnClickListener {
                dismiss()
                // adapterPosition is read at tap time rather than captured at bind, so it matches
                // the holder's current row.
                onItemClick?.onItemClick(holder.adapterPosition)
            }
        }
    }

    private class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: AppCompatTextView = view.findViewById(R.id.item_dialog_list_text)
    }
}
