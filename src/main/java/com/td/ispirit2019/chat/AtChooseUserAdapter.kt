/*
 * Shows AtEntity rows with name, department name and avatar, and reports taps to userClick by
 * adapter position. The owner may swap userList and then call notifyDataSetChanged. An avatar
 * value of "0" or "1" selects a bundled icon. Any other value is fetched over HTTP from the login
 * host with the session cookie and drawn as a circle by Glide, with no caching. Any exception
 * during binding is caught and printed.
 */
package com.td.ispirit2019.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.AtEntity
import com.td.ispirit2019.widget.CircleAvatar
import com.td.ispirit_hw.R

/**
 * userList is a var so the owner can swap it; userClick receives a position, not an entity, so the
 * owner must index the same list.
 */
class AtChooseUserAdapter(
    var userList: ArrayList<AtEntity>,
    val userClick: ((Int) -> Unit)
) :
    RecyclerView.Adapter<AtChooseUserAdapter.AtUserViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AtUserViewHolder {
        return AtUserViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_at_user,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: AtUserViewHolder, position: Int) {
        try {
            holder.userName.text = userList[position].userName
            holder.userItem.setOnClickListener {
                // The position is captured at bind time, so the list must be rebound through
                // notifyDataSetChanged whenever it changes, or taps would report stale indexes.
                userClick.invoke(position)
            }
            // Without a department record, the dept text is cleared and the avatar is still bound.
            val deptModel = DeptDaoProxy.getInstant().getDeptByDeptId(userList[position].userDeptId)
            holder.userDept.text = deptModel?.dept_name ?: ""
            val userModel = DataManager.getUser(
                userList[position]
                    .userId
            )
            val avater = userModel?.user_avatar
            if (avater == "0") {
                holder.userAvatar.setImageResource(R.mipmap.icon_man)
            } else if (avater == "1") {
                holder.userAvatar.setImageResource(R.mipmap.icon_woman)
            } else {
                // Example: avatar "a.jpg" gives loginIp +
                // "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=a.jpg&DIRECT_VIEW=1&r=0".
                val avaterPath = AppUtil.getLoginIp() + "/inc/attach_old.php?ATTACHMENT_ID=avatar" +
                        "&ATTACHMENT_NAME=" + avater + "&DIRECT_VIEW=1&r=0"
                // LazyHeaders attaches the PHPSESSID cookie to the image request, so the fetch
                // carries the current login session.
                val glideUrl = GlideUrl(
                    avaterPath,
                    LazyHeaders.Builder().addHeader("Cookie", "PHPSESSID=" + AppUtil.getSession())
                        .build()
                )
                // Glide runs with the application context, so the load is not tied to the
                // activity. Disk and memory caching are both off, so each bind refetches, and
                // icon_man shows until the load finishes.
                Glide.with(BaseApplication.context)
                    .load(glideUrl)
                    .apply(RequestOptions.bitmapTransform(GlideCircleTransform()))
                    .placeholder(R.mipmap.icon_man)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.userAvatar)
            }
        } catch (e: Exception) {
            // Holders are recycled, so a row that fails partway through binding may keep text or
            // an avatar from its previous item.
            e.printStackTrace()
        }
    }

    /**
     * Each inflated item view has its four child views looked up once, here, rather than on every
     * bind.
     */
    class AtUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userName: AppCompatTextView = itemView.findViewById(R.id.item_at_user_name)
        val userAvatar: CircleAvatar = itemView.findViewById(R.id.item_at_user_avatar)
        val userItem: ConstraintLayout = itemView.findViewById(R.id.item_at_user)
        val userDept: AppCompatTextView = itemView.findViewById(R.id.item_at_user_dept)
    }

}
