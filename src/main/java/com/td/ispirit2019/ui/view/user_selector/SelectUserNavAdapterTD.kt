/*
 * Shows a department navigation trail whose entries are integers. Negative entries are separators
 * drawn as " > " in black. Other entries are looked up in DataManager.deptStructs and shown as
 * blue department names that report their dept_id to navDeptClick. Separators and departments
 * share one layout and one view type, so each bind resets the text, the color and the listener.
 */
package com.td.ispirit2019.ui.view.user_selector

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.td.core.base.TDBaseRecyclerAdapter
import com.td.core.base.TDBaseViewHolder
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit_hw.R

/**
 * desc   :顶部部门导航
 */
class SelectUserNavAdapterTD constructor(
    data: MutableList<Int>,
    val navDeptClick:(Int)->Unit
) : TDBaseRecyclerAdapter<Int>(data){

    override fun onBindViewHolder(holder: TDBaseViewHolder, position: Int) {
        if (data[position]<0){
            // Any negative value counts as a separator, not just one specific number.
            holder.itemView.findViewById<AppCompatTextView>(R.id.item_select_user_nav_tv).text=" > "
            holder.itemView.findViewById<AppCompatTextView>(R.id.item_select_user_nav_tv).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
            // The empty listener replaces one left by a department row that was bound to this
            // recycled view earlier, so tapping a separator navigates nowhere.
            holder.itemView.findViewById<AppCompatTextView>(R.id.item_select_user_nav_tv).setOnClickListener {

            }
        }else{
            // Non-negative entries are keys into DataManager.deptStructs. A key with no entry
            // clears the row's text and listener and returns.
            val deptinfo = DataManager.deptStructs[data[position]] ?: run {
                holder.itemView.findViewById<AppCompatTextView>(R.id.item_select_user_nav_tv).text = ""
                holder.itemView.findViewById<AppCompatTextView>(R.id.item_select_user_nav_tv).setOnClickListener(null)
                return
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.item_select_user_nav_tv).setOnClickListener {
                navDeptClick.invoke(deptinfo.dept_id)
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.item_select_user_nav_tv).text = deptinfo.dept_name
            // The color is set on every bind because the same recycled view may have been turned
            // black by a separator.
            holder.itemView.findViewById<AppCompatTextView>(R.id.item_select_user_nav_tv).setTextColor(Color.parseColor("#188cf9"))
        }
    }

    override fun getResourceId(viewType: Int): Int {
        return R.layout.item_select_user_nav
    }

}
