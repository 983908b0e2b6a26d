/*
 * Offers a grid of ten preset note colours in an undimmed popup at the top-right and passes the
 * chosen colour to the hosting EditNoteActivity to change the note background. The index of the
 * current colour comes from the currentColor argument and marks one entry in the adapter.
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
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.ui.view.activity.EditNoteActivity
import com.td.ispirit2019.ui.view.adapter.NoteColorAdapter
import com.td.ispirit2019.widget.NoteDecoration
import com.td.ispirit_hw.R

class NoteDialogFragment : DialogFragment() {
    private val colors = arrayOf("#fc6583","#46b606","#d1bb00","#4a9de0","#999999","#4680ff","#f89202","#008992","#ff5e3a","#7d4cff")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_note,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Five columns over ten colours give two rows.
        requireView().findViewById<RecyclerView>(R.id.note_color_list).layoutManager = GridLayoutManager(context,5)
        requireView().findViewById<RecyclerView>(R.id.note_color_list).addItemDecoration(NoteDecoration())
        // A missing argument or bundle falls back to index 0, and the value must be from 0 to 9 or
        // the lookup below throws.
        val position = arguments?.getInt("currentColor") ?:0
        requireView().findViewById<RecyclerView>(R.id.note_color_list).adapter = NoteColorAdapter(colors,colors[position]){
                (activity as EditNoteActivity).changeBackground(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0,0,0,0)
            // The dim is cleared on the window's own attributes object, which the local val below
            // refers to as well, so it is applied together with the gravity and offset.
            attributes.dimAmount = 0f
            val attributes = attributes
            attributes.gravity = Gravity.RIGHT+ Gravity.TOP
            // Drops the popup 50 density units below the top, e.g. 150 px at density 3.
            attributes.y = (50 * ScreenUtil.getScreenDensity(this@NoteDialogFragment.context)).toInt()
            this.attributes = attributes
        }
    }
}
