/*
 * Shows a list of menu strings in a RecyclerView, one inflated item_right_menu_layout row per
 * string, and reports a tap by passing the tapped row's adapter position to the itemClick lambda
 * given at construction.
 */
package com.td.ispirit2019.ui.view.webview.actionsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.td.ispirit_hw.R

class ActionSheetAdapter(
    private val menus: ArrayList<String>,
    val context: Context,
    private val itemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<ActionSheetAdapter.ActionSheetViewHolder>() {

    class ActionSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Sets the row text and replaces the click listener on every bind, so a recycled view
         * reports the position of its latest binding rather than an earlier one.
         */
        fun bindMenu(menuText: String, position: Int, itemClick: (position: Int) -> Unit) {

            itemView.findViewById<TextView>(R.id.item_right_menu_text).text = menuText
            itemView.findViewById<TextView>(R.id.item_right_menu_text).setOnClickListener {
                itemClick.invoke((position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): ActionSheetViewHolder {
        return ActionSheetViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_right_menu_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(holder: ActionSheetViewHolder, position: Int) {
        val menu = menus[position]
        holder.bindMenu(menu, position, itemClick)
    }
}
