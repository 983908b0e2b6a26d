/*
 * Lists selectable note background colors, painting each row with its color string and marking
 * rows whose string equals the adapter's current color. A click reports the row's position through
 * changeBg, makes that row's color current and rebinds every row, so the mark moves to the chosen
 * color.
 */
package com.td.ispirit2019.ui.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit_hw.R

class NoteColorAdapter(private val colors: Array<String>, private var currentColor: String, private val changeBg: (Int) -> Unit) : RecyclerView.Adapter<NoteColorAdapter.NoteColorViewHolder>() {

    class NoteColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var currentColor: String = ""
        fun bindView(color: String) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // each entry in colors must be a valid color string.
            itemView.findViewById<AppCompatImageView>(R.id.item_dialog_note_bg).setBackgroundColor(Color.parseColor(color))
            itemView.findViewById<AppCompatImageView>(R.id.item_dialog_note_selected).tag = color
            // The mark is shown only when the tag, set to this row's color just above, equals
            // currentColor; duplicate strings in colors would all be marked.
            if (itemView.findViewById<AppCompatImageView>(R.id.item_dialog_note_selected).tag == currentColor)
                itemView.findViewById<AppCompatImageView>(R.id.item_dialog_note_selected).visibility = View.VISIBLE
            else
                itemView.findViewById<AppCompatImageView>(R.id.item_dialog_note_selected).visibility = View.GONE
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteColorViewHolder {
        return NoteColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dialg_note, parent, false))
    }

    override fun onBindViewHolder(holder: NoteColorViewHolder, position: Int) {
        // Copies the adapter's selection into the holder before bindView, because bindView
        // compares against it.
        holder.currentColor = currentColor
        holder.bindView(colors[position])
        holder.itemView.setOnClickListener {
            changeBg(position)
            this.currentColor = colors[position]
            holder.currentColor = this.currentColor
            holder.itemView.findViewById<AppCompatImageView>(R.id.item_dialog_note_selected).visibility = View.GONE
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return colors.size

    }
}
