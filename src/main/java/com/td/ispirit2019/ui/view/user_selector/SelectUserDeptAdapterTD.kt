/*
 * Binds a mixed list of SelectUserEntity rows, choosing the layout and the binding from each
 * entry's type. User rows show a name, an avatar fetched through DataManager and a selection mark
 * read from selectedUserIds, which the caller passes in and keeps. Taps on user rows report the
 * user id and the new state through userClick. Department rows report through onDeptClick, and
 * custom group and role rows through onGroupClick. Header rows only show text.
 */
package com.td.ispirit2019.ui.view.user_selector

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.td.core.base.TDBaseRecyclerAdapter
import com.td.core.base.TDBaseViewHolder
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.widget.CircleAvatar
import com.td.ispirit_hw.R

/**
 * desc   :用户 部门
 */
class SelectUserDeptAdapterTD constructor(
    data: MutableList<SelectUserEntity>,
    private val selectedUserIds: MutableList<Int>,
    private val userClick: (Int, Boolean) -> Unit,
    private val onDeptClick: (Int) -> Unit,
    private val onGroupClick: (groupId: Long) -> Unit
) : TDBaseRecyclerAdapter<SelectUserEntity>(data) {

    /**
     * Every branch reads data[position] again, and the click listeners use the position captured
     * at bind time, not the holder's current position.
     */
    override fun onBindViewHolder(holder: TDBaseViewHolder, position: Int) {
        if (getItemViewType(position) == SelectUserEntity.Type.USER.ordinal) {
            // wasSelected is true when the user was already selected. Tapping hides the mark and
            // passes false, or shows it and passes true. This adapter never changes
            // selectedUserIds itself, so the mark holds only until the row is bound again.
            holder.itemView.setOnClickListener {
                var wasSelected = false
                if (!selectedUserIds.contains(data[position].userId)) {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.select_user_mark).visibility = View.VISIBLE
                } else {
                    wasSelected = true
                    holder.itemView.findViewById<AppCompatImageView>(R.id.select_user_mark).visibility =
                        View.GONE
                }
                userClick.invoke(data[position].userId, !wasSelected)
            }

            // Holders are recycled, so the mark is set in both branches. Setting only VISIBLE
            // would leave a previous user's mark on an unselected row.
            if (selectedUserIds.contains(data[position].userId)) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.select_user_mark).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.select_user_mark).visibility =
                    View.GONE
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.select_user_name).text =
                data[position].userName
            // When DataManager has no such user, the avatar gets "" and the sex argument becomes
            // the string "null", because toString on a null receiver returns "null".
            val userBean = DataManager.getUser(data[position].userId)
            ViewUtil.showAvatar(
                userBean?.user_avatar ?: "",
                holder.itemView.findViewById<CircleAvatar>(R.id.select_user_avatar),
                userBean?.user_sex.toString()
            )
        } else if (getItemViewType(position) == SelectUserEntity.Type.GROUP.ordinal) {
            // GROUP rows use the shared dept layout from the else branch of getResourceId, so the
            // name goes into select_dept_name.
            holder.itemView.findViewById<AppCompatTextView>(R.id.select_dept_name).text =
                data[position].customGroupName
            holder.itemView.setOnClickListener {
                onGroupClick.invoke(data[position].groupId)
            }
        } else if (getItemViewType(position) == SelectUserEntity.Type.DEPT.ordinal) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.select_dept_name).text =
                data[position].deptName
            holder.itemView.setOnClickListener {
                onDeptClick.invoke((data[position].deptId))
            }
        } else if (getItemViewType(position) == SelectUserEntity.Type.GROUP_HEADER.ordinal) {
            // Header rows set no click listener. Their layout has its own view type, so
            // RecyclerView reuses it only for other header rows.
            holder.itemView.findViewById<AppCompatTextView>(R.id.item_selectuser_groupname).text =
                data[position].headerName
        } else if (getItemViewType(position) == SelectUserEntity.Type.ROLE.ordinal) {
            // ROLE rows bind the same view and call the same onGroupClick as GROUP rows, so the
            // callback alone cannot tell a role's groupId from a custom group's.
            holder.itemView.findViewById<AppCompatTextView>(R.id.select_dept_name).text =
                data[position].customGroupName
            holder.itemView.setOnClickListener {
                onGroupClick.invoke(data[position].groupId)
            }
        }
    }

    /**
     * The view type is the enum ordinal: USER 0, DEPT 1, GROUP_HEADER 2, GROUP 3, ROLE 4. Every
     * comparison in this class also uses .ordinal, so reordering the enum changes the numbers but
     * keeps them consistent.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type.ordinal
    }

    /**
     * Only USER and GROUP_HEADER get their own layouts. DEPT, GROUP and ROLE share
     * item_select_dept_list, which is why their branches all bind select_dept_name.
     */
    override fun getResourceId(viewType: Int): Int {
        return if (viewType == SelectUserEntity.Type.USER.ordinal) {
            R.layout.item_select_user_list
        } else if (viewType == SelectUserEntity.Type.GROUP_HEADER.ordinal) {
            R.layout.item_selectuser_groupname
        } else {
            R.layout.item_select_dept_list
        }
    }
}
