/*
 * Renders a chat session's messages in a RecyclerView with a different holder layout for each kind
 * of row. getItemViewType turns each message's msgType and direction into a view-type code, and
 * onCreateViewHolder builds the matching holder with only the callbacks it needs. onBindViewHolder
 * copies adapter-wide state (selection mode, member list, read-state flag, voice flag) into the
 * holder before binding. setGroupMemberList fills in members from local data when none are
 * supplied, then rebinds every row.
 */
package com.td.ispirit2019.chat.chatview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.td.ispirit2019.chat.chatview.baseview.ChatBaseViewHolder
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit_hw.R

class ChatAdapter(
    val context: Context,
    val sessionId: String,
    private var groupMemberList: List<String>,
    private val longClick: ChatBaseViewHolder.ItemLongClick,
    private val recallEdit: (Message) -> Unit,
    private val imageClick: (String, Long) -> Unit,
    private val fileClick: (Long) -> Unit,
    private val voiceClick: (Message, AnimationDrawable) -> Unit,
    private val locationClick: (List<String>) -> Unit,
    private val quoteClick: (Long) -> Unit,
    private val textLongClick: (Message) -> Unit,
    private val moreHistoryClick: (Long) -> Unit,
    private val audioClick: () -> Unit
) : RecyclerView.Adapter<ChatBaseViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Callers replace this list as a whole. Assigning it does not notify RecyclerView, so a notify
     * call has to follow for rows to refresh.
     */
    var msgList: List<Message> = listOf()
    private var showRead: Boolean = true
    /**
     * isSelect and isPlayVoice are copied into holders only during binding, so a change reaches
     * visible rows only after they are rebound.
     */
    var isSelect: Boolean = false
    var isPlayVoice = false


    /**
     * Codes 1–5, 12 and 15 are sent-side layouts, and 6–10, 13 and 14 are received-side. Code 11
     * is the recall row shared by both directions. Each code here must match a value produced by
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatBaseViewHolder {
        return when (viewType) {
            1 -> ChatRightQuoteViewHolder(context, inflater.inflate(R.layout.item_chat_send_quote_text, parent, false), textLongClick, quoteClick)
            6 -> ChatLeftQuoteViewHolder(context, inflater.inflate(R.layout.item_chat_received_quote_text, parent, false), textLongClick, quoteClick)

            2 -> ChatRightImageViewHolder(context, inflater.inflate(R.layout.item_chat_send_picture, parent, false), imageClick)
            7 -> ChatLeftImageViewHolder(context, inflater.inflate(R.layout.item_chat_received_picture, parent, false), imageClick)

            3 -> ChatRightVoiceViewHolder(context, inflater.inflate(R.layout.item_chat_send_voice, parent, false), voiceClick)
            8 -> ChatLeftVoiceViewHolder(context, inflater.inflate(R.layout.item_chat_receive_voice, parent, false), voiceClick)
            4 -> ChatRightFileViewHolder(context, inflater.inflate(R.layout.item_chat_send_file, parent, false), fileClick)
            9 -> ChatLeftFileViewHolder(inflater.inflate(R.layout.item_chat_receive_file, parent, false), fileClick)

            5 -> ChatRightLocationViewHolder(context, inflater.inflate(R.layout.item_chat_send_location, parent, false), locationClick)
            10 -> ChatLeftLocationViewHolder(inflater.inflate(R.layout.item_chat_received_location, parent, false), locationClick)
            11 -> ChatRecallViewHolder(inflater.inflate(R.layout.item_message_recall, parent, false), recallEdit)

            12 -> ChatRigthForwardViewHolder(context, inflater.inflate(R.layout.item_chat_send_forward, parent, false), moreHistoryClick)
            13 -> ChatLeftForwardViewHolder(inflater.inflate(R.layout.item_chat_receive_forward, parent, false), moreHistoryClick)

            15 -> ChatRightAudioViewHolder(context, inflater.inflate(R.layout.item_chat_send_audio, parent, false), audioClick)
            14 -> ChatLeftAudioViewHolder(inflater.inflate(R.layout.item_chat_receive_audio, parent, false), audioClick)
            else -> ChatLeftTextViewHolder(context, inflater.inflate(R.layout.item_chat_send_message, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun onBindViewHolder(holder: ChatBaseViewHolder, position: Int) {
        // Holders are recycled, so the shared flags and member list are reassigned on every bind
        // rather than once at creation.
        holder.isSelect = isSelect
        holder.groupMemberList = groupMemberList
        holder.showReadState = showRead
        holder.bindData(msgList[position], checkShowTime(position))
        holder.setLongClick(longClick)
        holder.isPlayVoice = isPlayVoice
    }


    fun setGroupMemberList(groupMemberList: List<String>, showRead: Boolean) {
        // An empty list means members are looked up locally. For "_imgroup" or "_lsgroup"
        // sessions, the stored group's comma-separated group_uid is split and blanks are dropped,
        // so "3,,5," becomes ["3","5"]. For "_dpgroup" the prefix is parsed as a department id, so
        // "12_dpgroup" gives 12, and that department's user ids are used. Any other session id
        // keeps the previous list.
        if (groupMemberList.isEmpty()) {
            when {
                (sessionId.endsWith("_imgroup") || sessionId.endsWith("_lsgroup")) -> {
                    val group_uid = DaoManager.getInstance().getGroupById(sessionId).group_uid
                    val strs = group_uid.split(",")
                    val list = ArrayList<String>()
                    strs.forEach {
                        if (!TextUtils.isEmpty(it))
                            list.add(it)
                    }
                    this.groupMemberList = list.toList()
                }
                sessionId.endsWith("_dpgroup") -> this.groupMemberList = UserDaoProxy.getInstant().getUsersByDeptId(Integer.parseInt(sessionId.replace("_dpgroup", ""))).map { it.user_id.toString() }
            }
        } else {
            this.groupMemberList = groupMemberList
        }
        this.showRead = showRead
        // Every row is rebound because each holder receives groupMemberList and showRead only in
        // onBindViewHolder.
        notifyDataSetChanged()
    }

    /**
     * 验证是否显示时间
     */
    private fun checkShowTime(position: Int): Boolean {
        // The first row always shows its time. Any other row shows a time only when its gap to the
        // previous message exceeds 60 msgTime units: 1000 then 1061 shows it, but 1000 then 1060
        // does not. Any exception while reading the list hides the time.
        if (position == 0) return true
        return try {
            val msg1 = msgList[position]
            val msg2 = msgList[position - 1]
            (msg1.msgTime - msg2.msgTime > 60)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Maps the message type and direction to the view type handled in onCreateViewHolder
     */
    override fun getItemViewType(position: Int): Int {

        // Any direction other than SEND is treated as received. msgType 10 shares the quote
        // layouts with msgType 1, msgType 7 always maps to the recall row, and unknown msgTypes
        // fall back to 6, the received quote layout. For example, a received msgType 3 gives 7,
        // which builds a ChatLeftImageViewHolder.
        return when (msgList[position].msgType) {
            1 -> {
                if (msgList[position].mess_direct != Message.Direct.SEND) {
                    6
                } else {
                    1
                }
            }

            3 -> {
                if (msgList[position].mess_direct != Message.Direct.SEND) {
                    7

                } else {
                    2
                }
            }
            4 -> {
                if (msgList[position].mess_direct != Message.Direct.SEND) {
                    8
                } else {
                    3
                }
            }
            2 -> {
                if (msgList[position].mess_direct != Message.Direct.SEND) {
                    9
                } else {
                    4
                }
            }

            5 -> {
                if (msgList[position].mess_direct != Message.Direct.SEND) {
                    10
                } else {
                    5
                }
            }
            7 -> {
                11
            }
            10 -> {
                if (msgList[position].mess_direct != Message.Direct.SEND) {
                    6
                } else {
                    1
                }
            }
            12 -> {
                if (msgList[position].mess_direct != Message.Direct.SEND) {
                    13
                } else {
                    12
                }
            }
            13 -> {
                if (msgList[position].mess_direct != Message.Direct.SEND) {
                    14
                } else {
                    15
                }
            }
            else -> 6
        }
    }

    /**
     * A linear scan that returns the index of the first message with this msgId, or -1 when none
     * matches.
     */
    fun getItemPositionByMsgid(msgId: Long): Int {
        msgList.forEachIndexed { i, it ->
            if (msgId == it.msgId) return i
        }
        return -1
    }
}
