/*
 * Shows a list of Dept items as rows with a checkbox and a name, and tapping a row flips that
 * dept's isCheck flag in place, updates the checkbox and hands the dept to deptClick.
 * onBindViewHolder first lets the view holder fill in the name, checked state and indentation,
 * then attaches the click listener, and only after that may restrict the row when
 * displayNotSeletedDept is non-empty. The checked state lives on the Dept objects themselves, so
 * it is shared with whoever holds deptList and survives view recycling.
 */
package com.td.ispirit2019.ui.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.td.core.util.StringUtil
import com.td.ispirit2019.model.Dept
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit_hw.R

class ChooseDeptAdapter(
    private val longName: Boolean,
    val deptList: List<Dept>,
    val deptClick: (dept: Dept) -> Unit,
    val displayNotSeletedDept: String
) :
    RecyclerView.Adapter<ChooseDeptAdapter.ChooseDeptItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseDeptItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_dept, parent, false)
        return ChooseDeptItemViewHolder(view)
    }

    /**
     * Order matters here: the toggle listener is set first so that the restriction block below can
     * overwrite it with an empty listener for depts that may not be chosen.
     */
    override fun onBindViewHolder(holder: ChooseDeptItemViewHolder, position: Int) {
        val dept = deptList[position]
        holder.setItem(longName,dept)
        holder.itemView.setOnClickListener {
            // The flag is flipped on the model as well as the view, so when the row scrolls away
            // and is rebound, setItem restores the same checked state.
            dept.isCheck = !dept.isCheck
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.item_dept_check).isChecked = dept.isCheck
            deptClick.invoke(dept)
        }
        // An empty displayNotSeletedDept means no restriction, so every row keeps its checkbox and
        // toggle listener.
        if (!TextUtils.isEmpty(displayNotSeletedDept)) {
            if (StringUtil.checkExist(displayNotSeletedDept, dept.dept_id)) {
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.item_dept_check).visibility = View.VISIBLE
            } else {
                // Depts outside the selectable list hide their checkbox and ignore clicks
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.item_dept_check).visibility = View.INVISIBLE
                holder.itemView.setOnClickListener { }
            }
        }
    }

    override fun getItemCount(): Int {
        return deptList.size
    }

    class ChooseDeptItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setItem(showLongName: Boolean, dept: Dept) {
            if (showLongName)
            {
                // With long names the text comes from the dept path, and it is then copied into
                // dept_name_path so the caller can read the full name from the dept it receives in
                // deptClick.
                itemView.findViewById<AppCompatTextView>(R.id.dept_name).text = DeptDaoProxy.instant.getLongNameByDeptPath(dept.dept_path)
                dept.dept_name_path =
                    itemView.findViewById<AppCompatTextView>(R.id.dept_name).text.toString()

            }
            else
            itemView.findViewById<AppCompatTextView>(R.id.dept_name).text = dept.dept_name
            itemView.findViewById<AppCompatCheckBox>(R.id.item_dept_check).isChecked = dept.isCheck
            // Indents by tree depth at 30 pixels per level, so a dept with isLevel 2 gets 60
            // pixels of left padding and level 0 gets none.
            itemView.findViewById<AppCompatTextView>(R.id.dept_name).setPadding((dept.isLevel * 30),0,0,0)
        }
    }
}
