/*
 * Shows the recent-session list in a RecyclerView, where MessageViewHolder binds each Recent into
 * a row with an unread badge, time, preview with sender prefix, @ label, pin icon, name and
 * avatar. A click passes the session id to onItemClick. A long click passes the row view, the id
 * and the pinned flag to onItemLongClick. refreshRecents replaces the whole list and rebinds every
 * row. Display data comes from shared singletons (DataManager, MessageManager, DaoManager and the
 * TDApplication context) as well as from the Recent itself.
 */
package com.td.ispirit2019.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.td.core.TDApplication
import com.td.ispirit2019.chat.AtType
import com.td.ispirit2019.chat.util.DateUtil
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Recent
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.widget.BadgeView
import com.td.ispirit_hw.R

class MessageAdapter(var recents: List<Recent>,
                     private val onItemClick: (String) -> Unit,
                     private val onItemLongClick: (View, String, Boolean) -> Boolean) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageAdapter.MessageViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_session_list, parent, false)
        return MessageViewHolder(view)
    }

    override fun getItemCount(): Int = recents.size


    /**
     * The position check and the catch keep a failed bind from crashing the list; any exception is
     * printed and the row keeps its previous content.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        try {
            if (position < recents.size) {
                val recent = recents[position]
                holder.bindData(recent)
                // Listeners are set again on every bind because holders are recycled, and each
                // closure captures this bind's Recent so it reports the current session id.
                holder.itemView.setOnClickListener {
                    onItemClick(recent.sessionId)
                }
                holder.itemView.setOnLongClickListener {
                    onItemLongClick(it, recent.sessionId, recent.stick)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    fun refreshRecents(recentList: List<Recent>) {
        this.recents = recentList
        notifyDataSetChanged()
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemSessionTop: AppCompatImageView = itemView.findViewById(R.id.item_session_top)
        private val itemSessionAtContent: AppCompatTextView = itemView.findViewById(R.id.item_session_at_content)
        private val itemSessionAvator: AppCompatImageView = itemView.findViewById(R.id.item_session_avator)
        private val itemSessionBadge: BadgeView = itemView.findViewById(R.id.item_session_badge)
        private val itemSessionMsg: AppCompatTextView = itemView.findViewById(R.id.item_session_msg)
        private val itemSessionName: AppCompatTextView = itemView.findViewById(R.id.item_session_name)
        private val itemSessionTime: AppCompatTextView = itemView.findViewById(R.id.item_session_time)

        /**
         * Each view is set on every call because a recycled holder still shows the previous row;
         * the at label is made visible first and hidden again below when no @ applies.
         */
        fun bindData(recent: Recent) {
            itemSessionAtContent.visibility = View.VISIBLE
            if (recent.unReadCount == 0) {
                itemSessionBadge.visibility = View.GONE
            } else {
                itemSessionBadge.visibility = View.VISIBLE
                itemSessionBadge.setBadgeCount(recent.unReadCount)
            }
            // A zero time means there is no timestamp, and the time text is left untouched in that
            // case.
            if (recent.time != 0) {
                itemSessionTime.text = DateUtil.formatTimestamps(recent.time.toLong())

            }
            val sessionType = ChatUtil.getTypeBySessionId(recent.sessionId)

            // Prefix the sender's name unless this is a one-to-one session, a message of our own or a type 7 message
            val name = if (sessionType == 1 || recent.sendUserId == 0 || recent.sendUserId == DataManager.current_id || recent.msgType == 7) {
                ""
            } else {
                // An unknown sender or a user without a name gives an empty prefix; otherwise the
                // prefix is the name followed by a colon and a space.
                DataManager.getUser(recent.sendUserId)?.user_name?.let { "$it: " } ?: ""
            }
            // Text types are cleaned of markup or image tags and media types collapse to a fixed
            // label, while the fallback branch turns a null msg into an empty string before
            // cleaning.
            val content = when (recent.msgType) {
                1 -> ChatUtil.replaceHtmlText(recent.msg)
                2 -> TDApplication.TD_CONTEXT.getString(R.string.file_s)
                3 -> TDApplication.TD_CONTEXT.getString(R.string.image_s)
                4 -> TDApplication.TD_CONTEXT.getString(R.string.voice_s)
                5 -> TDApplication.TD_CONTEXT.getString(R.string.location_s)
                6 -> ChatUtil.replaceImage(recent.msg)
                10 -> {
                    // @ mentions are replaced before image markup, so the image pass runs on text
                    // that has already been rewritten.
                    var text = ChatUtil.replaceAt(recent.msg)
                    text = ChatUtil.replaceImage(text)
                    text
                }
                12 -> TDApplication.TD_CONTEXT.getString(R.string.msg_history_s)
                // Type 13 uses a hard-coded literal instead of a string resource, so it does not
                // follow the app's localization.
                13 -> "[语音通话]"
                else -> ChatUtil.replaceHtmlText(recent.msg ?: "")
            }

            itemSessionMsg.text = name + content
            // Only ATALL and ATME show a label; any other at type hides the label, the same as a
            // session with no @.
            if (MessageManager.instant.isAt(recent.sessionId)) {
                val type = MessageManager.instant.getAtType(recent.sessionId)
                when (type) {
                    AtType.ATALL -> {
                        itemSessionAtContent.text = TDApplication.TD_CONTEXT.getString(R.string.at_all_s)
                    }
                    AtType.ATME -> {
                        itemSessionAtContent.text = TDApplication.TD_CONTEXT.getString(R.string.at_me_s)
                    }
                    else -> itemSessionAtContent.visibility = View.GONE
                }
            } else {
                itemSessionAtContent.visibility = View.GONE
            }
            if (recent.stick) {
                itemSessionTop.visibility = View.VISIBLE
            } else {
                itemSessionTop.visibility = View.GONE
            }
            itemSessionName.text = DataManager.getNameBySessionId(recent.sessionId)
            // When getGroupById returns null, imageTime falls back to 0.
            val group = DaoManager.getInstance().getGroupById(recent.sessionId)
            // Avatar directory depends on the session kind
            val directory: String
            // For example, a session id ending in "lsgroup" uses im_discuss_group, and an id
            // ending in neither suffix uses avatar.
            if (recent.sessionId.endsWith("imgroup")) {
                directory = "im_group"
            } else if (recent.sessionId.endsWith("lsgroup")) {
                directory = "im_discuss_group"
            } else {
                directory = "avatar"
            }
            val path = ChatUtil.getAvatarBySessionId(recent.sessionId)
            val imageTime = group?.image_time ?: 0
            ViewUtil.showAvatar(path, itemSessionAvator, "0", imageTime.toInt(), directory)
        }

    }
}
