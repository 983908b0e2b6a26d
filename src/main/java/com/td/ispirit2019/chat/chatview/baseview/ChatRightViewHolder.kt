/*
 * Binds the sender-side part of a chat row, the loading or error indicator and the read-status
 * label, from a Message's status, session type and message type. bindData picks what to show from
 * messageStatus, and for sent messages it calls getReadStatus. getReadStatus builds the label and
 * also writes readList, unReadList or unRecvList back onto the message. The click handler on the
 * label then passes those lists to ReadDialog, so getReadStatus must run before the label is
 * tapped.
 */
package com.td.ispirit2019.chat.chatview.baseview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.td.core.TDApplication
import com.td.core.util.StringUtil
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.ui.dialog.ReadDialog
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R

/***
 * 聊天面板右边记录
 */
abstract class ChatRightViewHolder(val context: Context, itemView: View) : ChatBaseViewHolder(itemView) {

    /**
     * Status 1 means sending, 2 means failed and 3 means sent. Any other value leaves both views
     * as a reused row last set them.
     */
    override fun bindData(message: Message) {
        val chatLoading = itemView.findViewById<AppCompatImageView>(R.id.chat_loading)
        val tvReadStatus = itemView.findViewById<AppCompatTextView>(R.id.item_chat_tv_read_status)
        when (message.messageStatus) {
            1 -> {
                chatLoading.visibility = View.VISIBLE
                // Removes a resend listener that a reused row may still have from an earlier
                // failed message.
                chatLoading.setOnClickListener(null)
                Glide.with(BaseApplication.context)
                        .load(R.mipmap.chat_loading)
                        .into(chatLoading)
                tvReadStatus?.visibility = View.GONE
            }
            2 -> {
                chatLoading.visibility = View.VISIBLE
                tvReadStatus?.visibility = View.GONE
                // The error icon replaces the loading animation, and a tap resends the message
                // through reSendMsg.
                chatLoading.setImageResource(R.mipmap.message_send_error)
                chatLoading.setOnClickListener {
                    reSendMsg(message)
                }
            }
            3 -> {
                chatLoading?.visibility = View.GONE
                // If the session id is the current user's id plus "_p2p", the read label is always
                // hidden.
                if (DataManager.current_id.toString() + "_p2p" == message.sessionId) {
                    tvReadStatus?.visibility = View.GONE
                } else {
                    if (showReadState) {
                        tvReadStatus?.visibility = View.VISIBLE
                    } else {
                        tvReadStatus?.visibility = View.GONE
                    }

                }
                // This call also fills the message's read and unread lists, which the dialogs
                // below show.
                tvReadStatus?.text = getReadStatus(message)
                // Once everyone has read or received the message, the label turns grey and gets an
                // empty listener, which replaces any handler left from a reused row.
                if (TDApplication.TD_CONTEXT.getString(R.string.chat_read) == tvReadStatus?.text
                        || context.getString(R.string.all_read) == tvReadStatus?.text
                        || context.getString(R.string.receviced) == tvReadStatus?.text
                        || context.getString(R.string.all_received) == tvReadStatus?.text) {
                    tvReadStatus.setTextColor(Color.parseColor("#bdbdbd"))
                    tvReadStatus.setOnClickListener { }
                } else {
                    // Only group sessions get a clickable label. One-to-one labels turn blue but
                    // do nothing when tapped.
                    if (!message.sessionId.endsWith("_p2p")) {
                        tvReadStatus?.setOnClickListener {
                            val sessionId: String = message.sessionId
                            // For messages of type 2, this handler builds its own member list from
                            // the group's comma-separated group_uid or from the department's
                            // users, and drops empty ids.
                            if (message.msgType == 2) {
                                var groupMemberList: List<String> = emptyList()
                                if (sessionId.endsWith("_imgroup") || sessionId.endsWith("_lsgroup")) {
                                    groupMemberList = DaoManager.getInstance().getGroupById(message.sessionId).group_uid.split(",").filter { !TextUtils.isEmpty(it) }
                                } else if (sessionId.endsWith("_dpgroup")) {
                                    groupMemberList = UserDaoProxy.getInstant().getUsersByDeptId(sessionId.replace("_dpgroup", "").toInt()).map {
                                        it.user_id.toString()
                                    }
                                }
                                if (groupMemberList.isNotEmpty()) {
                                    // Passes the member id string through StringUtil.delStrIds
                                    // twice, first with unRecvList and then with the current
                                    // user's id, and gives the result to the dialog as its first
                                    // list.
                                    val failList = StringUtil.delStrIds(StringUtil.delStrIds(StringUtil.getIdStr(groupMemberList), message.unRecvList), DataManager.current_id.toString())
                                    // The dialog needs the context to be an AppCompatActivity so
                                    // it can use the supportFragmentManager; the cast fails for
                                    // any other context.
                                    ReadDialog.create(failList, message.unRecvList, message.msgType).show((context as AppCompatActivity).supportFragmentManager, "READ_DIALOG")
                                }
                            } else {
                                // Uses the lists that getReadStatus stored on the message during
                                // this bind.
                                ReadDialog.create(message.readList, message.unReadList, message.msgType).show((context as AppCompatActivity).supportFragmentManager, "READ_DIALOG")
                            }

                        }
                    }
                    tvReadStatus?.setTextColor(Color.parseColor("#0e86fe"))
                }
            }
        }
    }


    /**获取已读状态
     * @param message
     * */
    private fun getReadStatus(message: Message): String {
        // The session id suffix chooses the rule, and any unknown suffix gives an empty label.
        val sessionId = message.sessionId
        return when {
            sessionId.endsWith("_p2p") -> {
                if (message.msgType == 2) {
                    // An unRecvList that is empty or exactly "[]" counts as received by everyone.
                    if (!TextUtils.isEmpty(message.unRecvList) && "[]" != message.unRecvList) {
                        context.getString(R.string.un_received)
                    } else {
                        TDApplication.TD_CONTEXT.getString(R.string.receviced)
                    }
                } else {
                    // In a one-to-one chat, read state is checked against the other user's id,
                    // which ChatUtil takes from the session id.
                    val toId = ChatUtil.getIdByType(sessionId, 1)
                    if (DataManager.checkIsRead(sessionId, toId, message.msgId)) {
                        TDApplication.TD_CONTEXT.getString(R.string.chat_read)
                    } else {
                        TDApplication.TD_CONTEXT.getString(R.string.chat_unread)
                    }
                }
            }
            sessionId.endsWith("_imgroup") || sessionId.endsWith("_lsgroup") -> {
                if (message.msgType == 2) {
                    // Keeps only the unreceived ids that are still in groupMemberList, and stores
                    // the result back on the message. The count drops empty pieces, so ",3,5"
                    // splits into "", "3" and "5" and counts as 2, which gives "2" followed by the
                    // un_received_count text.
                    message.unRecvList = StringUtil.getStrInter(StringUtil.getIdStr(groupMemberList), message.unRecvList)
                    val unReCvCount = message.unRecvList.split(",").filter { it.isNotEmpty() }.size
                    if (unReCvCount == 0) {
                        TDApplication.TD_CONTEXT.getString(R.string.all_received)
                    } else {
                        "$unReCvCount${context.getString(R.string.un_received_count)}"
                    }
                } else {
                    var readList = ""
                    var unReadList = ""
                    // Each id gets a leading comma. For members 1, 4 and 7, with 1 as the current
                    // user and only 4 having read, this gives readList ",4" and unReadList ",7".
                    groupMemberList.forEach { it ->
                        if (it != DataManager.current_id.toString()) {
                            if (DataManager.checkIsRead(sessionId, it.toInt(), message.msgId)) {
                                readList += ",$it"
                            } else {
                                unReadList += ",$it"
                            }
                        }

                    }
                    message.readList = readList
                    message.unReadList = unReadList
                    // The label comes from message.unReadCount, not from the length of the list
                    // built just above.
                    if (message.unReadCount == 0) {
                        TDApplication.TD_CONTEXT.getString(R.string.all_read)
                    } else {
                        "${message.unReadCount}${context.getString(R.string.un_read_count)}"
                    }
                }
            }

            sessionId.endsWith("_dpgroup") -> {
                if (message.msgType == 2) {
                    //如果是失败的消息,统计未收到的人员数量
                    val unReCvCount = message.unRecvList.split(",").filter { it.isNotEmpty() }.size
                    if (unReCvCount == 0) {
                        TDApplication.TD_CONTEXT.getString(R.string.all_received)
                    } else {
                        "$unReCvCount${context.getString(R.string.un_received_count)}"
                    }
                } else {
                    // The department id is the part of the session id in front of "_dpgroup",
                    // parsed as an Int. Every user in that department except the current one is
                    // checked.
                    val userInDp = UserDaoProxy.getInstant().getUsersByDeptId(sessionId.replace("_dpgroup", "").toInt())
                    var readList = ""
                    var unReadList = ""
                    userInDp.forEach {
                        if (it.user_id != DataManager.current_id) {
                            if (DataManager.checkIsRead(sessionId, it.user_id, message.msgId)) {
                                readList += ",${it.user_id}"
                            } else {
                                unReadList += ",${it.user_id}"
                            }
                        }

                    }
                    message.readList = readList
                    message.unReadList = unReadList
                    if (message.unReadCount == 0) {
                        TDApplication.TD_CONTEXT.getString(R.string.all_read)
                    } else {
                        "${message.unReadCount}${context.getString(R.string.un_read_count)}"
                    }
                }
            }
            else -> ""
        }
    }


}
