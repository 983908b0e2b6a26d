/*
 * Lists notes in a RecyclerView that has a delete mode with checkboxes. A long click on any row
 * turns delete mode on for the whole list, calls longClick and rebinds every row so all checkboxes
 * appear. A plain click passes the note id to click and flips that row's checkbox. setNewData
 * replaces the list.
 */
package com.td.ispirit2019.ui.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit2019.model.Note
import com.td.ispirit_hw.R

class NoteAdapter(val click:(String) ->Unit,val longClick:() ->Unit) : RecyclerView.Adapter<NoteAdapter.NoteViewHolder>() {

    private var noteList: List<Note> = emptyList()
    /**
     * Nothing in this class sets it back to false, so it stays on until a caller changes this
     * public var.
     */
    var isDeleteModel = false
    private val colors = arrayOf("#fc6583", "#46b606", "#d1bb00", "#4a9de0", "#999999", "#4680ff", "#f89202","#008992","#ff5e3a","#7d4cff")
    fun setNewData(noteList: List<Note>) {
        this.noteList = noteList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_note_list, parent, false)
        view.setOnLongClickListener {
            isDeleteModel = true
            longClick()
            notifyDataSetChanged()
            true
        }
        return   NoteViewHolder(view)

    }



    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        holder.itemView.setOnClickListener{
            val id = noteList[position].NOTE_ID
            click.invoke(id)
            // The toggle changes only the view: the checked state is not stored, and the reset
            // during binding clears it whenever the row is rebound.
            holder.itemView.findViewById<CheckBox>(R.id.item_note_list_check).isChecked = !holder.itemView.findViewById<CheckBox>(R.id.item_note_list_check).isChecked
        }
        holder.itemView.findViewById<TextView>(R.id.item_note_list_content).text = noteList.get(position).CONTENT
        holder.itemView.findViewById<TextView>(R.id.item_note_list_time).text = noteList.get(position).EDIT_TIME
        holder.itemView.findViewById<CheckBox>(R.id.item_note_list_check).isChecked = false
        if (isDeleteModel) {
            holder.itemView.findViewById<CheckBox>(R.id.item_note_list_check).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<CheckBox>(R.id.item_note_list_check).visibility = View.GONE
        }
        // COLOR converted to Int picks one of the ten colors, so it must be 0 to 9; for example, 3
        // gives #4a9de0 for both the strip and the row background.
        holder.itemView.findViewById<ImageView>(R.id.item_note_list_img).setBackgroundColor(Color.parseColor(colors[noteList.get(position).COLOR.toInt()]))
        holder.itemView.findViewById<LinearLayout>(R.id.item_note_list_ll).setBackgroundColor(Color.parseColor(colors[noteList.get(position).COLOR.toInt()]))
    }


    override fun getItemCount(): Int {
        return noteList.size
    }

     /**
      * The holder keeps no view references, so binding looks up each view with findViewById every
      * time.
      */
     class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }


}
