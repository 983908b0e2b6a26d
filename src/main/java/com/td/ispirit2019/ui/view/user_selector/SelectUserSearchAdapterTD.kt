/*
 * Binds user search results with the same selection-mark and tap behavior as the user rows of the
 * dept adapter. Here the avatar data comes straight from each User, with no DataManager lookup.
 * When needShowDept is true, each row also shows the user's department name from
 * DataManager.deptStructs. The whole bind runs inside a try block, and any exception is only
 * printed, which can leave a row partly bound.
 */
package com.td.ispirit2019.ui.view.user_selector

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.td.core.base.TDBaseRecyclerAdapter
import com.td.core.base.TDBaseViewHolder
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.User
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.widget.CircleAvatar
import com.td.ispirit_hw.R

/**
 * desc   :用户 列表搜索结果
 */
class SelectUserSearchAdapterTD constructor(
    data: List<User>,
    private val selectedUserIds: MutableList<Int>,
    val userClick: (Int, Boolean) -> Unit,
   val needShowDept:Boolean=false
) : TDBaseRecyclerAdapter<User>(data) {

    override fun onBindViewHolder(holder: TDBaseViewHolder, position: Int) {
        try {
            val user = data[position]
            // The listener captures the User bound here rather than the position, so it reports
            // the id shown on this row.
            holder.itemView.setOnClickListener {
                var wasSelected = false
                if (!selectedUserIds.contains(user.user_id)) {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.select_user_mark).visibility =
                        View.VISIBLE
                } else {
                    wasSelected = true
                    holder.itemView.findViewById<AppCompatImageView>(R.id.select_user_mark).visibility =
                        View.GONE
                }
                // The second argument is true when the id was not yet in selectedUserIds. The
                // adapter itself never adds or removes ids.
                userClick.invoke(user.user_id, !wasSelected)
            }

            // Both branches are needed because a recycled row may still carry another user's mark.
            if (selectedUserIds.contains(user.user_id)) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.select_user_mark).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.select_user_mark).visibility =
                    View.GONE
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.select_user_name).text =
              user.user_name
            ViewUtil.showAvatar(
                user?.user_avatar ?: "",
                holder.itemView.findViewById<CircleAvatar>(R.id.select_user_avatar),
                user?.user_sex.toString()
            )

            if (needShowDept){
                holder.itemView.findViewById<AppCompatTextView>(R.id.select_user_dept).visibility =View.VISIBLE
                // A department id with no entry in deptStructs sets the text to null, which
                // TextView shows as empty.
                holder.itemView.findViewById<AppCompatTextView>(R.id.select_user_dept).text =
                    (DataManager.deptStructs[user.dept_id])?.dept_name
            }else{
                // The dept view is hidden explicitly so that a recycled row from a needShowDept
                // adapter state does not keep its visibility.
                holder.itemView.findViewById<AppCompatTextView>(R.id.select_user_dept).visibility =View.GONE
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }

    override fun getResourceId(viewType: Int): Int {
        return R.layout.item_select_user_list
    }
}
