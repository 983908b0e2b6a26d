/*
 * Lists the users behind two comma-separated id strings as two five-column avatar grids, each with
 * its own tab. Every input travels in the arguments Bundle, so the dialog rebuilds the same
 * content after recreation. Ids are resolved through DataManager.getUser, and the tab labels show
 * how many users were found. select switches which grid is visible, starting on the second, unread
 * or not received, one.
 */
package com.td.ispirit2019.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.User
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit_hw.R

/**
 * 群消息的已读/未读成员（msgType 2 时为已接收/未接收）：两页成员列表，点标签切换。
 * readIds、unreadIds 为逗号分隔的用户 id。
 */
class ReadDialog : DialogFragment() {

    companion object {
        private const val READ_IDS = "readIds"
        private const val UNREAD_IDS = "unreadIds"
        private const val MSG_TYPE = "msgType"

        /**
         * Null id strings are stored as empty strings, which toUsers turns into empty lists.
         */
        fun create(readIds: String?, unreadIds: String?, msgType: Int): DialogFragment {
            val dialog = ReadDialog()
            val bundle = Bundle()
            bundle.putString(READ_IDS, readIds ?: "")
            bundle.putString(UNREAD_IDS, unreadIds ?: "")
            bundle.putInt(MSG_TYPE, msgType)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_read, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val readUsers = toUsers(arguments?.getString(READ_IDS))
        val unreadUsers = toUsers(arguments?.getString(UNREAD_IDS))
        // Missing arguments give null here, which is not 2, so the read/unread wording is used.
        val receipt = arguments?.getInt(MSG_TYPE) == 2

        val readTab = view.findViewById<AppCompatTextView>(R.id.dialog_read_read)
        val unreadTab = view.findViewById<AppCompatTextView>(R.id.dialog_read_unread)
        val readList = view.findViewById<RecyclerView>(R.id.dialog_read_list)
        val unreadList = view.findViewById<RecyclerView>(R.id.dialog_unread_list)

        // Counts come from resolved users: with ids "1,2,99" and no local user 99, the label shows
        // (2).
        readTab.text = if (receipt) "已接收(${readUsers.size})" else "${getString(R.string.chat_read)}(${readUsers.size})"
        unreadTab.text = if (receipt) "未接收(${unreadUsers.size})" else "${getString(R.string.chat_unread)}(${unreadUsers.size})"

        readList.layoutManager = GridLayoutManager(requireContext(), 5)
        readList.adapter = UserAdapter(readUsers)
        unreadList.layoutManager = GridLayoutManager(requireContext(), 5)
        unreadList.adapter = UserAdapter(unreadUsers)

        // Shows exactly one grid and marks its tab selected and the other tab unselected.
        fun select(read: Boolean) {
            readList.visibility = if (read) View.VISIBLE else View.GONE
            unreadList.visibility = if (read) View.GONE else View.VISIBLE
            readTab.isSelected = read
            unreadTab.isSelected = !read
        }
        readTab.setOnClickListener { select(true) }
        unreadTab.setOnClickListener { select(false) }
        // Opens on the unread, or not received, page.
        select(false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            // 90% of the screen width, e.g. 972 px on a 1080 px screen.
            params.width = (ScreenUtil.getScreenWidth(requireContext()) * 0.9).toInt()
            it.attributes = params
        }
    }

    // 本地库里没有的 id 跳过
    private fun toUsers(ids: String?): List<User> {
        // Blank entries are dropped before trimming: " 12, ,34," splits into " 12", " ", "34" and
        // "", and only "12" and "34" are looked up. A repeated id that is found appears twice.
        return (ids ?: "").split(",").filter { it.isNotBlank() }.mapNotNull { DataManager.getUser(it.trim()) }
    }

    private class UserAdapter(private val users: List<User>) : RecyclerView.Adapter<UserHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
            return UserHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_read, parent, false))
        }

        override fun getItemCount(): Int = users.size

        override fun onBindViewHolder(holder: UserHolder, position: Int) {
            val user = users[position]
            holder.name.text = user.user_name
            // A null avatar becomes an empty string, and an avatar time that is missing or not a
            // whole number becomes 0.
            ViewUtil.showAvatar(user.user_avatar ?: "", holder.avatar, user.user_sex.toString(),
                user.user_avatar_time?.toIntOrNull() ?: 0)
        }
    }

    private class UserHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: AppCompatImageView = view.findViewById(R.id.item_dialog_read_avatar)
        val name: AppCompatTextView = view.findViewById(R.id.item_dialog_read_name)
    }
}
