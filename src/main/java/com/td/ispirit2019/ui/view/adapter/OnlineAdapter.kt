/*
 * Renders a flat list of organization rows as company headers, department rows with online and
 * total counts, and user rows with avatars, choosing each row's layout from the item's type
 * string. onCreateViewHolder and onBindViewHolder both go through getItemViewType, so a holder is
 * always cast to the class built for that same type. Department clicks report the row's adapter
 * position and user clicks report the user's id, leaving folding and navigation to the caller's
 * lambdas.
 */
package com.td.ispirit2019.ui.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.bitmaptransformation.GlideCircleTransform
import com.td.ispirit2019.model.Origanization
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R

class OnlineAdapter(private val origanizationList: List<Origanization>, private val deptClick: (Int) -> Unit, private val userClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; the
     * three values must stay distinct.
     */
    private var COMPANY_VIEWTYPE = 0
    private val DEPT_VIEWTYPE = 1
    private val USER_VIEWTYPE = 2


    /**
     * Inflates the layout for the code from getItemViewType; department and user holders also
     * receive the click lambdas they will invoke.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DEPT_VIEWTYPE) {
            DeptViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_origanization_dept, parent, false), deptClick)
        } else {
            if (viewType == USER_VIEWTYPE) {
                UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_origanization_user, parent, false), userClick)
            } else {
                if (viewType == COMPANY_VIEWTYPE) {
                    CompanyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_origanization_company, parent, false))
                } else {
                    null!!
                }
            }
        }

    }

    class DeptViewHolder(itemview: View, private val deptClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemview) {
        fun bindData(origanization: Origanization, position: Int) {
            itemView.findViewById<AppCompatTextView>(R.id.origanization_dept_name).text = origanization.deptName
            // Shows online over total users as one string, e.g. onlineNum 3 and allUserNum 10 give
            // "3/10".
            itemView.findViewById<AppCompatTextView>(R.id.origanization_dept_online_num).text = origanization.onlineNum.toString() + "/" + origanization.allUserNum
            itemView.findViewById<ConstraintLayout>(R.id.origanization_dept).setOnClickListener {
                deptClick(position)
            }
            // The arrow follows the fold flag stored on the item, so the caller must update that
            // flag and rebind for the icon to change.
            if (origanization.fold) {
                itemView.findViewById<AppCompatImageView>(R.id.origanization_fold).setImageResource(R.mipmap.origanization_fold)
            } else
                itemView.findViewById<AppCompatImageView>(R.id.origanization_fold).setImageResource(R.mipmap.origanization_unfold)
            // Child departments get a fixed tinted background and others white; both branches set
            // it because recycled views keep the last color.
            if (origanization.isChildDept())
                itemView.findViewById<ConstraintLayout>(R.id.origanization_dept).setBackgroundColor(Color.parseColor("#f6f6f6"))
            else
                itemView.findViewById<ConstraintLayout>(R.id.origanization_dept).setBackgroundColor(Color.WHITE)
        }
    }

    class UserViewHolder(itemview: View, val userClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemview) {
        fun bindData(origanization: Origanization) {
            itemView.findViewById<AppCompatTextView>(R.id.origanization_user_name).text = origanization.userName
            itemView.findViewById<AppCompatTextView>(R.id.origanization_user_role).text = origanization.roleName
            // Unlike department rows, the click passes the user's id rather than the list
            // position.
            itemView.findViewById<ConstraintLayout>(R.id.origanization_user).setOnClickListener {
                userClick(origanization.userId)
            }

            AppUtil.log(TAG, "userName:${origanization.userName} avatar:${origanization.avatar}")
            // Avatar "0" and "1" select the bundled man and woman icons; any other value is used
            // as a file name to fetch from the server.
            when (origanization.avatar) {
                "0" -> {
                    itemView.findViewById<AppCompatImageView>(R.id.origanization_user_avatar).setImageResource(R.mipmap.icon_man)
                }
                "1" -> {
                    itemView.findViewById<AppCompatImageView>(R.id.origanization_user_avatar).setImageResource(R.mipmap.icon_woman)
                }
                else -> {
                    // Builds the download URL from the login address and the avatar name; the
                    // request below carries the current session id as a PHPSESSID cookie header.
                    var url = AppUtil.getLoginIp() + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=${origanization.avatar}&DIRECT_VIEW=1&r=0"
                    val glideUrl = GlideUrl(url, LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=${AppUtil.getSession()}").build())
                    // Loads through the application context, so the request is not bound to an
                    // activity's lifecycle; the image is cropped to a circle, shows the man icon
                    // until it arrives, and may be kept in memory but is never written to the disk
                    // cache.
                    Glide.with(BaseApplication.context)
                            .load(glideUrl)
                            .apply(RequestOptions.bitmapTransform(GlideCircleTransform()))
                            .placeholder(R.mipmap.icon_man)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(false)
                            .into(itemView.findViewById<AppCompatImageView>(R.id.origanization_user_avatar))
                }
            }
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
     * Recomputes the view type for the position so each holder is cast to the class
     * onCreateViewHolder made for it.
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
     * Maps "company" and "dept" to their codes; every other type string, including unexpected
     * ones, becomes a user row.
     */
    override fun getItemViewType(position: Int): Int {
        val type = origanizationList[position].type
        return when (type) {
            "company" -> COMPANY_VIEWTYPE
            "dept" -> DEPT_VIEWTYPE
            else -> USER_VIEWTYPE
        }
    }

    companion object {
        private const val TAG = "OnlineAdapter"
    }
}
