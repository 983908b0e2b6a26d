/*
 * Shows the user's recent chat sessions and opens a chat when one is tapped. The list from
 * MessageManager is filtered against a comma-joined set of locally deleted session ids kept in
 * MMKV. Refreshes and IM-connection changes arrive as EventBus events. The fragment registers for
 * them in onResume and unregisters in onPause, so onResume posts its own refresh to catch up. New
 * chats start in the user selector, whose result opens a one-to-one chat or a naming dialog that
 * calls back into createDisc.
 */
package com.td.ispirit2019.ui.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVString
import com.td.core.util.StringUtil
import com.td.ispirit2019.base.BaseFragment
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.event.GroupEvent
import com.td.ispirit2019.listener.CustomLinearLayoutManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.ui.view.activity.SearchActivity
import com.td.ispirit2019.ui.view.adapter.MessageAdapter
import com.td.ispirit2019.ui.view.dialog.CreateDiscDialogFragment
import com.td.ispirit2019.ui.view.user_selector.SelectUserActivity
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the dialog's listener so the naming dialog can hand the chosen users and the chosen
 * name back to this fragment.
 */
class MessageFragment : BaseFragment(), CreateDiscDialogFragment.CreateDiscListener {

    private lateinit var messageHeader: AppCompatTextView
    private lateinit var messageList: RecyclerView
    private lateinit var messageSearchHeader: ConstraintLayout
    private lateinit var messageCreateDisc: AppCompatImageView
    private lateinit var noSessionList: AppCompatImageView
    private lateinit var messageImType: AppCompatButton

    /**
     * Stays null until initView builds it, so the later calls use safe calls.
     */
    private var adapter: MessageAdapter? = null

    companion object {
        /**
         * Request code for the user selector; onActivityResult matches on it.
         */
        const val SELECT_USER_FOR_DISC = 1001

        @JvmStatic
        fun newInstance() = MessageFragment()
    }

    override fun setResourceId() = R.layout.fm_message

    /**
     * Opens the chat with the session id as an extra, then clears that session's unread count
     * through MessageManager.
     */
    private fun onItemClick(sessionId: String) {
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("sessionId", sessionId)
        startActivity(intent)
        MessageManager.instant.clearUnReadCount(sessionId)
        MessageManager.instant.removeAt(sessionId)
    }

    private fun onItemLongClick(view: View, sessionId: String, isStick: Boolean): Boolean {
        // The first menu entry's label follows the current stick state, so item 0 always toggles
        // that state.
        val list = arrayOf(if (isStick) getString(R.string.cancel_stick) else getString(R.string.stick), getString(R.string.delete))
        AlertDialog.Builder(requireContext())
                .setItems(list) { _, item ->
                    when (item) {
                        0 -> {
                            MessageManager.instant.updateStick(sessionId, !isStick)
                            adapter?.notifyDataSetChanged()
                        }
                        1 -> {
                            // The id is saved to the local deleted set before the manager removes
                            // the session. refreshSessionList filters on that set, so the session
                            // stays hidden even if the recent list returns it again.
                            addToDeletedList(sessionId)
                            MessageManager.instant.removeRecent(sessionId)
                            refreshSessionList()
                        }
                    }
                }.show().window?.setWindowAnimations(0)
        // Returning true consumes the long press, so no click fires after it.
        return true
    }

    private fun addToDeletedList(sessionId: String) {
        // Reads, adds and writes back the set, so a duplicate id is stored once. Example: stored
        // "a,b" plus "c" gives "a,b,c"; adding "b" again leaves "a,b".
        val list = getDeletedSessionList().toMutableSet()
        list.add(sessionId)
        this.putMMKVString("deleted_session_list", list.joinToString(","))
    }

    private fun getDeletedSessionList(): Set<String> {
        val ids = this.getMMKVString("deleted_session_list", "")
        // Empty segments are dropped, so stray commas do no harm: "1_p2p,,2_lsgroup" yields
        // {1_p2p, 2_lsgroup}.
        return if (ids.isEmpty()) emptySet() else ids.split(",").filter { it.isNotEmpty() }.toSet()
    }

    override fun initView() {
        messageHeader = requireView().findViewById(R.id.message_header)
        messageList = requireView().findViewById(R.id.message_list)
        messageSearchHeader = requireView().findViewById(R.id.message_search_header)
        messageCreateDisc = requireView().findViewById(R.id.message_create_disc)
        noSessionList = requireView().findViewById(R.id.no_session_list)
        messageImType = requireView().findViewById(R.id.message_im_type)

        messageHeader.text = this.getMMKVString("app_title")

        messageList.layoutManager = CustomLinearLayoutManager(context)
        adapter = MessageAdapter(arrayListOf(), ::onItemClick, ::onItemLongClick)

        messageList.adapter = adapter

        messageSearchHeader.setOnClickListener {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("search_type", SearchActivity.USER_GROUP_MESSAGE)
            startActivity(intent)
        }

        // Only the value "1" hides the create button. A missing key falls back to "0" and keeps it
        // visible.
        if (this.getMMKVString("im_limit_create_discuss", "0") == "1") {
            messageCreateDisc.visibility = View.GONE
        }

        messageCreateDisc.setOnClickListener {
            // Passes the current user's id and allows multiple selection; the result returns under
            // SELECT_USER_FOR_DISC.
            startActivityForResult(SelectUserActivity.getSelectUserIntent(context, DataManager.current_id.toString(), multiple = true), SELECT_USER_FOR_DISC)
        }
    }

    /**
     * When nothing is left after filtering, the list and search header are hidden and the empty
     * image is shown. The adapter keeps its previous rows in that case.
     */
    private fun refreshSessionList() {
        val deletedIds = getDeletedSessionList()
        val list = MessageManager.instant.getRecentList().filter { it.sessionId !in deletedIds }
        if (list.isEmpty()) {
            messageList.visibility = View.GONE
            messageSearchHeader.visibility = View.GONE
            noSessionList.visibility = View.VISIBLE
        } else {
            messageList.visibility = View.VISIBLE
            messageSearchHeader.visibility = View.VISIBLE
            noSessionList.visibility = View.GONE

            adapter?.refreshRecents(list)
        }
    }

    /**
     * Delivered on the main thread because the handler changes views. Only EXIT_GROUP acts: the
     * session leaves the recent list and the view reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupManager(event: GroupEvent) {
        when (event.event) {
            GroupEvent.Event.EXIT_GROUP -> {
                MessageManager.instant.removeRecent(event.sessionId)
                refreshSessionList()
            }
            else -> {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageFragment(event: MessageEvent) {
        when (event.event) {
            MessageEvent.Event.REFRESH_SESSION_LIST -> {
                refreshSessionList()
            }
            // Avatar changes reload the whole list instead of updating single rows.
            MessageEvent.Event.REFRESH_AVATAR -> {
                refreshSessionList()
            }
            // Re-evaluates the IM connection banner from DataManager.im_connection.
            MessageEvent.Event.REFRESH_IM_STATE -> {
                setImConnectStatus()
            }
            else -> {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SELECT_USER_FOR_DISC -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent or an empty "chooseuser" extra only shows a toast; nothing
                    // is opened.
                    if (data == null || TextUtils.isEmpty(data.getStringExtra("chooseuser"))) {
                        ToastUtil.show(getString(R.string.tip_unselect_user), 1000)
                        return
                    } else {
                        var chooseStr = data.getStringExtra("chooseuser")
                                ?: ""
                        // Parsed before the current user is appended, so the count reflects only
                        // the people picked.
                        val chooses = StringUtil.idsToArray(chooseStr)

                        // If the current user is not already present, the id is appended with
                        // commas. Example: "7,9" with current id 3 becomes "7,9,3,".
                        if (!StringUtil.checkExist(chooseStr, DataManager.current_id)) {
                            //先加当前人进入聊天
                            chooseStr = chooseStr + "," + DataManager.current_id + ","
                        }

                        // A single pick opens a one-to-one chat unless it is the current user,
                        // which only shows a toast. Two or more picks go to the naming dialog.
                        if (chooses.size == 1) {
                            if (chooses[0].toInt() == DataManager.current_id) {
                                //选取了自己 不可以
                                ToastUtil.showShort(getString(R.string.tip_un_select_other_user))
                            } else {
                                val intent = Intent(context, ChatActivity::class.java)
                                // One-to-one session ids take the form "<userId>_p2p", e.g.
                                // "7_p2p".
                                intent.putExtra("sessionId", chooses[0].toInt().toString() + "_p2p")
                                startActivity(intent)
                            }
                        } else {
                            //多人聊天
                            discName(chooseStr)
                        }
                    }
                }
            }
        }
    }

    private fun discName(chooseUser: String) {
        val fragment = CreateDiscDialogFragment()
        val bundle = Bundle()
        // The dialog gets this fragment as its target, and the chosen user string travels in its
        // arguments under "chooseUser".
        fragment.setTargetFragment(this, 1)
        bundle.putString("chooseUser", chooseUser)
        fragment.arguments = bundle
        fragment.show(parentFragmentManager, "CREATE_DISC")
    }


    override fun createDisc(chooseUser: String, discName: String) {
        // createDiscSuccess is passed as the callback and receives the new group's id.
        ChatDataCore.instant.createDisc(chooseUser, discName, ::createDiscSuccess)
    }

    private fun createDiscSuccess(groupId: Int) {
        ToastUtil.showLong(getString(R.string.create_success))
        val intent = Intent(context, ChatActivity::class.java)
        // Discussion session ids take the form "<groupId>_lsgroup", e.g. "42_lsgroup".
        intent.putExtra("sessionId", groupId.toString() + "_lsgroup")
        startActivity(intent)
    }

    private fun setImConnectStatus() {
        // When connected the banner is hidden. Otherwise it shows "connecting" and, after 3000 ms,
        // asks MarsServiceProxy to make sure the long link is connected. Each call while
        // disconnected schedules another such check.
        if (DataManager.im_connection) {
            messageImType.visibility = View.GONE
        } else {
            messageImType.visibility = View.VISIBLE
            messageImType.text = getString(R.string.connecting)
            messageImType.postDelayed({
                //保证 确实网络连接上了 只是长连接断开了
                MarsServiceProxy.instant.makesureLongLinkConnected()
            }, 3000)
        }
    }

    override fun onResume() {
        // Registration happens before the refresh post below, so this fragment receives its own
        // event.
        EventBus.getDefault().register(this)
        super.onResume()
        setImConnectStatus()
        // Routed through EventBus so the same onMessageFragment path handles startup and later
        // refreshes.
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.REFRESH_SESSION_LIST))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again after being hidden does not get onResume, so the refresh is
        // posted here as well.
        if (!hidden) {
            EventBus.getDefault().post(MessageEvent(MessageEvent.Event.REFRESH_SESSION_LIST))
        }
    }
}
