/*
 * Lists chat groups with their name, member count and avatar, and reports a tap on a row to the
 * groupClick callback. Each holder keeps the callback it was created with. On every bind it resets
 * the text, the click listener and the avatar for the Group it receives.
 */
package com.td.ispirit2019.ui.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.td.core.TDApplication
import com.td.ispirit2019.model.Group
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

import kotlinx.android.synthetic.main.item_group.view.*

class GroupAdapter(
    private val groupList: List<Group>,
    val context: Context,
    private val groupClick: (Group) -> Unit
) : RecyclerView.Adapter<GroupAdapter.GroupViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
        GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group, parent, false), groupClick)

    override fun getItemCount(): Int = groupList.size

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bindView(groupList[position])
    }

    class GroupViewHolder(itemView: View, val groupClick: (Group) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        fun bindView(group: Group) {
            itemView.item_group_name.text = group.group_name
            // The count text is formatted through the application-wide context rather than the
            // adapter's own context.
            itemView.item_group_num.text =
                TDApplication.TD_CONTEXT.getString(R.string.user_count, group.group_num)
            itemView.item_group_item.setOnClickListener {
                groupClick.invoke(group)
            }
            // Builds a session key in the id-plus-suffix form that the avatar lookup takes. For
            // example, group_id 12 with type im gives 12_imgroup and kind im_group, and type disc
            // gives 12_lsgroup and im_discuss_group. Any other type gives an empty key and the
            // kind avatar.
            val session_key:String
            val type = if(group.type == "im") {
                session_key = group.group_id.toString() + "_imgroup"
                "im_group"
            } else if(group.type == "disc") {
                session_key = group.group_id.toString() + "_lsgroup"
                "im_discuss_group"
            } else {
                session_key =""
                "avatar"
            }

            ViewUtil.showAvatar(
                ChatUtil.getAvatarBySessionId(session_key),
                this.itemView.item_group_avatar,"0", group.image_time,type
            )
        }

    }
}
