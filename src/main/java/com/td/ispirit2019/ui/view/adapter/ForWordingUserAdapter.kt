/*
 * Shows recent chat sessions as a checkable list of forwarding targets, each row with a display
 * name, an avatar and a checkbox. The adapter holds the sessions and the set of chosen session
 * ids. On every bind, a view holder fills its row from one Recent, and tapping the checkbox passes
 * its state and that Recent to the itemClick callback.
 */
package com.td.ispirit2019.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.td.ispirit2019.chat.ForwordService
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Recent
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

import kotlinx.android.synthetic.main.item_forwording_user.view.*

class ForWordingUserAdapter(
    val users: List<Recent>,
    val selectedRecent: MutableSet<String>,
    private val itemClick: (Boolean, Recent) -> Unit
) :
    RecyclerView.Adapter<ForWordingUserAdapter.ForWordingUserViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForWordingUserViewHolder =
        ForWordingUserViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_forwording_user, parent, false)
        )


    override fun getItemCount(): Int = users.size


    override fun onBindViewHolder(holder: ForWordingUserViewHolder, position: Int) {
        // The shared selection set is passed on every bind so that a recycled row shows the state
        // of its current session rather than the one it showed before.
        holder.bindData(users[position], itemClick, selectedRecent)
    }


    class ForWordingUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(user: Recent, itemClick: (Boolean, Recent) -> Unit, selectedRecent: MutableSet<String>) {
            itemView.item_forwording_user_name.text = DataManager.getNameBySessionId(user.sessionId)
            itemView.item_forwording_select.isChecked =
                ForwordService.instance.containsSessionId(user.sessionId)

            val group = DaoManager.getInstance().getGroupById(user.sessionId)
            // Picks the avatar kind from the session id suffix: an id ending in imgroup gives
            // im_group, one ending in lsgroup gives im_discuss_group, and anything else gives
            // avatar.
            val type = if (user.sessionId.endsWith("imgroup")) "im_group" else
                if (user.sessionId.endsWith("lsgroup")) "im_discuss_group" else "avatar"
            // When no group matches the session id, the image time falls back to 0.
            ViewUtil.showAvatar(
                ChatUtil.getAvatarBySessionId(user.sessionId),
                itemView.item_forwording_user_avatar, "0", group?.image_time ?: 0, type
            )

            // This runs after the earlier assignment, so membership in the selection set decides
            // what the checkbox finally shows.
            itemView.item_forwording_select.isChecked = selectedRecent.contains(user.sessionId)

            itemView.item_forwording_select.setOnClickListener {
                // The callback gets isChecked as read at tap time, together with this row's
                // Recent.
                itemClick.invoke(itemView.item_forwording_select.isChecked, user)
            }
        }
    }

}
