/*
 * Lists selected users by id. Each row shows the user's name from DataManager in the
 * selected_user_avatar text view and calls removeItem with the user's id when tapped.
 */
package com.td.ispirit2019.ui.view.user_selector

import androidx.appcompat.widget.AppCompatTextView
import com.td.core.base.TDBaseRecyclerAdapter
import com.td.core.base.TDBaseViewHolder
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit_hw.R

/**
 * desc   :已选择的用户列表
 */
class SelectedUserAdapterTD constructor(
    data: MutableList<Int>,
    val removeItem: (Int) -> Unit
) : TDBaseRecyclerAdapter<Int>(data) {

    override fun onBindViewHolder(holder: TDBaseViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // If DataManager has no user for the stored id, removeItem receives 0 instead of that
            // id.
            removeItem.invoke(DataManager.getUser(data[position])?.user_id ?: 0)
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.selected_user_avatar).text =
            DataManager.getUser(data[position])?.user_name
    }

    override fun getResourceId(viewType: Int): Int {
        return R.layout.item_selected_user_list
    }
}
