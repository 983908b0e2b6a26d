/*
 * Lists forwarding targets as checkbox rows, with a row checked when its sessionId is in
 * selectedRecent. Each bind first hides all three optional sections and then shows one of them
 * according to the entry's type: "disc", "info" or "group"; any other type leaves all three
 * hidden. Tapping the checkbox passes its new checked state and the entry to itemClick. The
 * adapter never changes selectedRecent itself, so the caller has to keep that set current and
 * rebind for the checkboxes to follow.
 */
package com.td.ispirit2019.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit2019.model.ForWordingGroup
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

class ForWordingSelectGroupAdapter(
    private val forWordingGroups: List<ForWordingGroup>,  val selectedRecent: Set<String>,
    val itemClick: (isCheck: Boolean, forWordingGroup: ForWordingGroup) -> Unit
) :
    RecyclerView.Adapter<ForWordingSelectGroupAdapter.GroupViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_forworading_select_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun getItemCount(): Int {
        return forWordingGroups.size
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bindView(forWordingGroups[position], selectedRecent, itemClick)
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(
            forWordingGroup: ForWordingGroup,
            selectedRecent: Set<String>,
            itemClick : ((isCheck:Boolean,forWordingGroup: ForWordingGroup)->Unit)

        ) {
            // Every section is reset first because a recycled view may still show the section left
            // over from its previous item.
            itemView.findViewById<ConstraintLayout>(R.id.item_forwording_group_info).setVisibility(View.GONE)
            itemView.findViewById<AppCompatTextView>(R.id.item_forwording_group_disc).setVisibility(View.GONE)
            itemView.findViewById<RelativeLayout>(R.id.group_group_group).setVisibility(View.GONE)
            // The checked state comes only from the set, so a tap that the caller does not record
            // in selectedRecent is undone the next time the row is bound.
            itemView.findViewById<AppCompatCheckBox>(R.id.item_forwording_group_select).setChecked(
                selectedRecent.contains(
                    forWordingGroup.sessionId
                )
            )
            // A checkbox toggles itself before its click listener runs, so isChecked here is the
            // state after the tap.
            itemView.findViewById<AppCompatCheckBox>(R.id.item_forwording_group_select).setOnClickListener { itemClick.invoke(itemView.findViewById<AppCompatCheckBox>(R.id.item_forwording_group_select).isChecked, forWordingGroup) }
            when (forWordingGroup.type) {
                "disc" -> {
                    // Discussion rows only reveal the fixed disc label; no name or avatar is bound
                    // for them.
                    itemView.findViewById<AppCompatTextView>(R.id.item_forwording_group_disc).setVisibility(View.VISIBLE)
                }
                "info" -> {
                    // Only info rows get a group name and avatar bound into them.
                    itemView.findViewById<AppCompatTextView>(R.id.item_forwording_group_name).setText(forWordingGroup.groupName)
                    itemView.findViewById<ConstraintLayout>(R.id.item_forwording_group_info).setVisibility(ConstraintLayout.VISIBLE)
                    // The avatar folder depends on the session id suffix: an id ending in
                    // "imgroup" uses im_group, one ending in "lsgroup" uses im_discuss_group, and
                    // any other id uses avatar.
                    var avatarSubFolder = "avatar"
                    if (forWordingGroup.sessionId.endsWith("imgroup")) {
                        avatarSubFolder = "im_group"
                    } else if (forWordingGroup.sessionId.endsWith("lsgroup")) {
                        avatarSubFolder = "im_discuss_group"
                    }
                    // The avatar is looked up from the session id and drawn with the folder chosen
                    // above.
                    val avatar = ChatUtil.getAvatarBySessionId(forWordingGroup.sessionId)
                    ViewUtil.showAvatar(
                        avatar,
                        itemView.findViewById<AppCompatImageView>(R.id.item_forwording_group_avatar) ,
                        "0",
                        0,
                        avatarSubFolder
                    )
                }
                "group" -> {
                    // Group rows only reveal the group_group_group layout; nothing from the entry
                    // is bound into it here.
                    itemView.findViewById<RelativeLayout>(R.id.group_group_group).setVisibility(View.VISIBLE)
                }
                else -> {}
            }
        }
    }
}
