/*
 * Renders a flat list of CustomGroupUI entries as two kinds of rows: group headers for entries
 * whose type is "group", and user rows for every other entry. getItemViewType picks the kind from
 * the type string, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * holder back to that kind and binds it. Clicks report only the adapter position to groupClick or
 * userClick, so the caller maps the position back into customGroupList. Folding is read from each
 * entry's fold flag, so expanding or collapsing a group means changing the list or flags and
 * notifying the adapter.
 */
package com.td.ispirit2019.ui.view.adapter

import android.content.Context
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
import com.td.core.TDApplication
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.bitmaptransformation.GlideCircleTransform
import com.td.ispirit2019.model.CustomGroupUI
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R

class CustomGroupAdapter(
    var customGroupList: List<CustomGroupUI>,
    val context: Context,
    val groupClick: (position: Int) -> Unit,
    val userClick: (position: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes; any value other than GROUP_VIEWTYPE produces a user row.
     */
    private val GROUP_VIEWTYPE = 1
    private val USER_VIEWTYPE = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == GROUP_VIEWTYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_custom_group, parent, false)
            CustomGroupViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_custom_group_user, parent, false)
            CustomGroupUserViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        return customGroupList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType giving the same answer as when the holder was created,
        // so an entry's type must not change without notifying the adapter.
        if (getItemViewType(position) == GROUP_VIEWTYPE) {
            (holder as CustomGroupViewHolder).bindData(customGroupList[position], position, groupClick)
        } else {
            (holder as CustomGroupUserViewHolder).bindData(customGroupList[position], position, userClick)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The match is exact and case-sensitive, so a type such as "Group" is rendered as a user
        // row.
        return if (customGroupList[position].type == "group") GROUP_VIEWTYPE else USER_VIEWTYPE
    }

    class CustomGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(
            customGroupUI: CustomGroupUI,
            position: Int,
            groupClick: (position: Int) -> Unit
        ) {
            // The position is captured when the row is bound; if the list changes without the row
            // being rebound, the click reports the old index.
            itemView.findViewById<ConstraintLayout>(R.id.item_custom_group).setOnClickListener { groupClick.invoke(position) }
            // The fold flag only selects which arrow icon the header shows; hiding or showing the
            // group's users depends on what entries are in the list.
            if (customGroupUI.fold) {
                itemView.findViewById<AppCompatImageView>(R.id.item_custom_group_fold).setImageResource(R.mipmap.origanization_fold)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.item_custom_group_fold).setImageResource(R.mipmap.origanization_unfold)
            }
            itemView.findViewById<AppCompatTextView>(R.id.item_custom_group_name).text = customGroupUI.name
            // The member count is formatted through the user_count string resource with groupNum
            // as its argument.
            itemView.findViewById<AppCompatTextView>(R.id.item_custom_group_num).text = TDApplication.TD_CONTEXT.getString(R.string.user_count, customGroupUI.groupNum)
        }
    }

    class CustomGroupUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(
            customGroupUI: CustomGroupUI,
            position: Int,
            userClick: (position: Int) -> Unit
        ) {
            itemView.findViewById<ConstraintLayout>(R.id.item_custom_group_user).setOnClickListener { userClick.invoke(position) }
            itemView.findViewById<AppCompatTextView>(R.id.item_custom_group_user_name).text = customGroupUI.userName
            itemView.findViewById<AppCompatTextView>(R.id.item_custom_group_user_role).text = customGroupUI.userRole

            // "0" and "1" select the default male/female avatar; anything else is an uploaded file name
            val avatar = customGroupUI.userAvatar
            if ("0" == avatar) {
                itemView.findViewById<AppCompatImageView>(R.id.item_custom_group_user_avatar).setImageResource(R.mipmap.icon_man)
            } else if ("1" == avatar) {
                itemView.findViewById<AppCompatImageView>(R.id.item_custom_group_user_avatar).setImageResource(R.mipmap.icon_woman)
            } else {
                // The avatar value is treated as an attachment name and appended to the login
                // server address as it stands.
                val url = (AppUtil.getLoginIp()
                        + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME="
                        + customGroupUI.userAvatar
                        + "&DIRECT_VIEW=1&r=0")

                // The session cookie is attached as a header so the server returns the attachment
                // for the logged-in session.
                val glideUrl = GlideUrl(
                    url, LazyHeaders.Builder()
                        .addHeader("Cookie", "PHPSESSID=" + AppUtil.getSession())
                        .build()
                )
                // Both the disk and memory caches are skipped, so each bind fetches the image
                // again and a new avatar saved under the same name is picked up; icon_man shows
                // until the download finishes, and the image is cropped to a circle.
                Glide.with(BaseApplication.context).load(glideUrl)
                    .apply(RequestOptions.bitmapTransform(GlideCircleTransform()))
                    .placeholder(R.mipmap.icon_man)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.item_custom_group_user_avatar))
            }
        }
    }
}
