/*
 * Renders the organization tree as a flat list of company, department and user rows, picking each
 * row's layout from the item's type string and reporting department clicks by position and user
 * clicks by user id. The list is a public var, so a caller can swap in a new list but must then
 * notify the adapter for the rows to redraw. User avatars are dimmed unless the id appears in
 * DataManager.allOnlineUserId, and the avatar image itself is handed to ViewUtil.
 */
package com.td.ispirit2019.ui.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Origanization
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit_hw.R

class OriganizationAdapter(var origanizationList: List<Origanization>, val context: Context, private val deptClick: (Int) -> Unit, private val userClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var COMPANY_VIEWTYPE = 0
    private val DEPT_VIEWTYPE = 1
    private val USER_VIEWTYPE = 2


    /**
     * Inflates with the context passed to the constructor rather than the parent's; the view type
     * comes from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DEPT_VIEWTYPE) {
            DeptViewHolder(LayoutInflater.from(context).inflate(R.layout.item_origanization_dept, parent, false), deptClick)
        } else {
            if (viewType == USER_VIEWTYPE) {
                UserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_origanization_user, parent, false), userClick)
            } else {
                if (viewType == COMPANY_VIEWTYPE) {
                    CompanyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_origanization_company, parent, false))
                } else {
                    null!!
                }
            }
        }

    }

    /**
     * Declared inner, so each department holder keeps a reference to its adapter instance.
     */
    inner class DeptViewHolder(itemview: View, private val deptClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemview) {
        fun bindData(origanization: Origanization, position: Int) {
            itemView.findViewById<AppCompatTextView>(R.id.origanization_dept_name).text = origanization.deptName
            // Online and total counts go to separate views, e.g. onlineNum 3 and allUserNum 10
            // show "3" and "/10".
            itemView.findViewById<AppCompatTextView>(R.id.origanization_dept_online_num).text = origanization.onlineNum.toString()
            itemView.findViewById<AppCompatTextView>(R.id.organization_dept_all_num).text = "/" + origanization.allUserNum
            itemView.findViewById<ConstraintLayout>(R.id.origanization_dept).setOnClickListener {
                deptClick(position)
            }
            if (origanization.fold) {
                itemView.findViewById<AppCompatImageView>(R.id.origanization_fold).setImageResource(R.mipmap.origanization_fold)
            } else
                itemView.findViewById<AppCompatImageView>(R.id.origanization_fold).setImageResource(R.mipmap.origanization_unfold)
            // Both branches set a background so a recycled row never keeps the child-department
            // tint.
            if (origanization.isChildDept())
                itemView.findViewById<ConstraintLayout>(R.id.origanization_dept).setBackgroundColor(Color.parseColor("#f9faff"))
            else
                itemView.findViewById<ConstraintLayout>(R.id.origanization_dept).setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Keeps its item view in userItemView and looks up its child views from that field on each
     * bind.
     */
    class UserViewHolder(private val userItemView: View, val userClick: (Int) -> Unit) : RecyclerView.ViewHolder(userItemView) {
        fun bindData(origanization: Origanization) {
            userItemView.findViewById<AppCompatTextView>(R.id.origanization_user_name).text = origanization.userName
            userItemView.findViewById<AppCompatTextView>(R.id.origanization_user_role).text = origanization.roleName
            userItemView.findViewById<ConstraintLayout>(R.id.origanization_user).setOnClickListener {
                userClick(origanization.userId)
            }
            // Offline users get a dimmed avatar
            val alpha = if (DataManager.allOnlineUserId.contains(origanization.userId)) 1.0f else 0.3f
            // Alpha is set on every bind, so recycled rows switch between 1.0 and 0.3 as the
            // user's membership in DataManager.allOnlineUserId changes.
            userItemView.findViewById<AppCompatImageView>(R.id.origanization_user_avatar).alpha = alpha

            // The sex is passed in its string form and avatarTime is converted to Int before the
            // call.
            ViewUtil.showAvatar(origanization.avatar, userItemView.findViewById<AppCompatImageView>(R.id.origanization_user_avatar), origanization.userSex.toString(), origanization.avatarTime.toInt())
        }
    }

    class CompanyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        fun setCompanyName(companyName: String) {
            itemView.findViewById<AppCompatTextView>(R.id.origanization_company_name).text = companyName
        }
    }

    override fun getItemCount(): Int {
        return origanizationList.size
    }

    /**
     * Re-derives the view type so the cast matches the holder class created in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == DEPT_VIEWTYPE) {
            (holder as DeptViewHolder).bindData(origanizationList[position], position)
        } else {
            if (type == USER_VIEWTYPE) {
                (holder as UserViewHolder).bindData(origanizationList[position])
            } else {
                if (type == COMPANY_VIEWTYPE) {
                    (holder as CompanyViewHolder).setCompanyName(origanizationList[position].companyName)
                }
            }
        }
    }

    /**
     * Only "company" and "dept" have their own codes; every other type string is shown as a user
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val type = origanizationList[position].type
        return when (type) {
            "company" -> COMPANY_VIEWTYPE
            "dept" -> DEPT_VIEWTYPE
            else -> USER_VIEWTYPE
        }
    }

}
