/*
 * Decrypts each incoming push payload with AES-GCM, then chooses a protobuf parser and handler by
 * its command id: chat messages, read receipts, recalls, file receipts, audio-call signals, avatar
 * changes, group options and speaking bans. Each handler first updates local stores such as
 * ChatDataCore, MessageManager, DaoManager or MMKV, then posts an EventBus event for the UI.
 * Audio-call signals read and change AudioCallManager's connect type and receive flag, so what a
 * signal does depends on the signals handled before it. A per-session cooldown map in the
 * companion object is shared by all instances. handleRecvMessage returns false on every path.
 */
package com.td.ispirit2019.im.core

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.google.protobuf.InvalidProtocolBufferException
import com.td.core.TDApplication
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVString
import com.td.im.remote.PushMessage
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.chat.AtType
import com.td.ispirit2019.chat.AudioCallManager
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.chat.core.ChatSendMessageManager
import com.td.ispirit2019.chat.event.ChatCallEvent
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.event.GroupEvent
import com.td.ispirit2019.event.PushEvent
import com.td.ispirit2019.im.task.RequestGroupInfoTask
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.proto.Group
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.MsgOuterClass
import com.td.ispirit2019.proto.Sms
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.floatwindow.FloatWindow
import com.td.ispirit_hw.R
import com.tencent.mars.xlog.Log
import org.greenrobot.eventbus.EventBus

/**
 * Handles pushed business messages for the IM connection by overriding
 * BusinessHandler.handleRecvMessage.
 */
class MessageHandler : BusinessHandler() {

    companion object {
        var TAG = "MessageHandler";

        // 记录每个会话最后一次弹出通话通知的时间戳
        private val sessionCooldownMap = mutableMapOf<String, Long>()
    }

    override fun handleRecvMessage(pushMessage: PushMessage): Boolean {
        // If the push has no buffer, this stays empty, and protobuf parsing of zero bytes yields a
        // message whose fields all hold their defaults.
        var bs: ByteArray = ByteArray(0)
        pushMessage.buffer?.run {
            bs = CryptoManager.getInstance().aesGcmDecrypt(this)
        }
        when (pushMessage.cmdId) {
            Imtype.PbMsgCmdID.CID_PBMSG_DATA_VALUE -> {
                // 发消息通知
                try {
                    val msgOuterClassMsgRecv = MsgOuterClass.MsgRecv.parseFrom(bs)
                    val sessionId = msgOuterClassMsgRecv.session.toStringUtf8()
                    ChatDataCore.getInstant().saveMessage(sessionId, msgOuterClassMsgRecv.msg)
                    // Messages the current user sent from elsewhere add 0 to the session's unread
                    // count and raise no notification. Every other sender adds 1.
                    var unreadDelta = if (msgOuterClassMsgRecv.msg.talkerId == DataManager.current_id) 0 else 1
                    var needPush = msgOuterClassMsgRecv.msg.talkerId != DataManager.current_id;
                    // @-messages notify only when the text holds "[@all] " or "[@<current id>] ",
                    // with the trailing space. They do so even in the foreground and regardless of
                    // the notification setting.
                    if (msgOuterClassMsgRecv.msg.type == Imtype.MsgType.MT_AT && needPush) {
                        val atMsg = msgOuterClassMsgRecv.msg.text.toStringUtf8()
                        if (atMsg.contains("[@all] ")) {
                            MessageManager.getInstant().addAtList(sessionId, AtType.ATALL)
                            sendNotify(msgOuterClassMsgRecv)
                        } else {
                            // A mention of someone else records nothing in the @ list and sends no
                            // notification.
                            if (atMsg.contains("[@${DataManager.current_id}] ")) {
                                sendNotify(msgOuterClassMsgRecv)

                                MessageManager.getInstant().addAtList(sessionId, AtType.ATME)
                            }
                        }
                    } else {
                        // Plain messages notify only when the app is in the background, the sender
                        // is someone else and the "chat_need_noity" setting is on. The setting is
                        // on when it was never stored.
                        val isShow = getMMKVBool("chat_need_noity", true)
                        if (TDApplication.appIsBack && needPush && isShow) {
                            sendNotify(msgOuterClassMsgRecv)
                        }
                    }
                    // 若此会话在本地删除列表中，将其移除
                    removeFromDeletedList(sessionId)
                    MessageManager.getInstant().updateSessionList(sessionId, msgOuterClassMsgRecv.msg.text.toStringUtf8(), msgOuterClassMsgRecv.msg.time, unreadDelta, msgOuterClassMsgRecv.msg.typeValue,msgOuterClassMsgRecv.msg.talkerId)
                } catch (e: InvalidProtocolBufferException) {
                    e.printStackTrace()
                }
            }
            Imtype.PbMsgCmdID.CID_PBMSG_READ_VALUE -> {
                val msgOuterClassMsgRead = MsgOuterClass.MsgRead.parseFrom(bs)
                ChatDataCore.getInstant().updateMsgRead(msgOuterClassMsgRead)
            }
            Imtype.PbMsgCmdID.CID_PBMSG_RECALL_VALUE -> {
                val msgOuterClassMsgRecall = MsgOuterClass.MsgRecall.parseFrom(bs)
                // The tip text becomes the session's last-message text. Another user's recall
                // formats recall_other with that user's name, or with the numeric talker id when
                // the user is not found locally.
                val msg: String = if (msgOuterClassMsgRecall.talkerId == DataManager.current_id) {
                    TDApplication.TD_CONTEXT.getString(R.string.tip_recall_byself)
                } else {
                    var str = TDApplication.TD_CONTEXT.getString(R.string.recall_other)
                    val user = DataManager.getUser(msgOuterClassMsgRecall.talkerId)
                    str = String.format(str, user?.user_name ?: msgOuterClassMsgRecall.talkerId.toString())
                    str
                }
                // 记录已撤回的消息ID
                DaoManager.getInstance().addRecallMessage(msgOuterClassMsgRecall.msgId)
                ChatDataCore.getInstant().recallMsg(msgOuterClassMsgRecall.msgId, msg,
                        msgOuterClassMsgRecall.session.toStringUtf8())
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.RECALL_MSG, msgOuterClassMsgRecall.msgId))
                // A recalled message that was still unread lowers the session's unread count by
                // one. One already read leaves it unchanged.
                val unreadDelta = if (DataManager.checkIsRead(msgOuterClassMsgRecall.session.toStringUtf8(), msgOuterClassMsgRecall.talkerId, msgOuterClassMsgRecall.msgId)) 0 else -1
                // The session time is now in whole seconds. For example, 12345678 ms becomes
                // 12345.
                MessageManager.getInstant().updateSessionList(msgOuterClassMsgRecall.session.toStringUtf8(), msg, (System.currentTimeMillis() / 1000).toInt(), unreadDelta, 7, msgOuterClassMsgRecall.talkerId)

            }
            Imtype.PbMsgCmdID.CID_PBMSG_FILE_RECV_VALUE -> {
                val msgFileRecv = MsgOuterClass.MsgFileRecv.parseFrom(bs)
                val sessionId = msgFileRecv.session.toStringUtf8()
                // Removes the stored pending-receipt record for this message and receiver, then
                // tells the chat screen to refresh file reader state.
                MessageDaoProxy.getInstant().delMsgFileRecv(msgFileRecv.msgId, msgFileRecv.recvId)
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.RECV_FILE_READER, sessionId))
            }
            Imtype.PbMsgCmdID.CID_PBMSG_AUDIO_VALUE -> {
                try {
                    val info = MsgOuterClass.MsgAudio.parseFrom(bs)
                    // 如果是自己主动发起的请求就不处理
                    if (info.senderId == DataManager.current_id) {
                        return false
                    }
                    when (info.type) {
                        0 -> {
                            val sessionId = info.session.toStringUtf8()
                            val now = System.currentTimeMillis()
                            val lastTime = sessionCooldownMap[sessionId]
                            // 5秒冷却：同一会话5秒内不重复弹通话通知
                            if (lastTime != null && (now - lastTime) < 5000) {
                                return false
                            }
                            sessionCooldownMap[sessionId] = now

                            // 处理0状态，呼叫状态
                            // 自己正在通话或呼叫中则回复忙线
                            if (AudioCallManager.getInstant().serviceState || AudioCallManager.getInstant().getConnectType() == 1 || AudioCallManager.getInstant().getConnectType() == 0) {
                                AudioCallManager.getInstant().busyLine(info.session.toStringUtf8())
                            } else {
                                // The data field is JSON that carries "token" and "channel" for
                                // joining the call.
                                val channel = JSONObject.parseObject(info.data.toStringUtf8())
                                AudioCallManager.getInstant().ring(info.session.toStringUtf8(), info.data.toStringUtf8())
                                // The receive flag is set right after this block, so later rings
                                // before an end or cancel skip player setup and do not post
                                // another incoming-call event.
                                if (!AudioCallManager.getInstant().getRecvCallType()) {
                                    AudioCallManager.getInstant().initMediaPlayer()
                                    EventBus.getDefault().post(ChatCallEvent(ChatCallEvent.Event.CHAT_RECEIVE_CALL,
                                            info.session.toStringUtf8(),
                                            channel.getString("token"),
                                            info.senderId.toString(),
                                            channel.getString("channel")))
                                }
                                AudioCallManager.getInstant().setRecvCallType(true)
                            }
                        }
                        // 处理1状态，振铃。
                        1 -> {
                            AudioCallManager.getInstant().setConnectType(1)
                            EventBus.getDefault().post(ChatCallEvent(ChatCallEvent.Event.CHAT_CALL_RING, info.session.toStringUtf8()))
                        }
                        // 处理3状态，对方正忙
                        3 -> {
                            AudioCallManager.getInstant().setConnectType(3)
                            EventBus.getDefault().post(ChatCallEvent(ChatCallEvent.Event.CHAT_BUSY_CALL, info.session.toStringUtf8()))
                        }
                        4 -> {
                            // 处理4状态，对方拒绝
                            val channel = JSONObject.parseObject(info.data.toStringUtf8())
                            val channelId = channel.getString("channel")
                            // The channel id with "_p2p" removed is read as a user id. For
                            // example, "42_p2p" gives 42. Only when that id is not ours does this
                            // side send a call-record message of type 13 into the session.
                            if (DataManager.current_id != channelId.replace("_p2p", "").toInt()) {
                                // If the call service is running, the record carries the call time
                                // text from getTimeText. Otherwise it carries the fixed refuse
                                // record with 0.
                                if (AudioCallManager.getInstant().serviceState) {
                                    val playString = "[ao]connected|${AudioCallManager.getInstant().getTimeText()}[/ao]"
                                    ChatSendMessageManager.getInstant().sendMessage(playString, 13, info.session.toStringUtf8())
                                } else {
                                    val playString = "[ao]refuse|0[/ao]"
                                    ChatSendMessageManager.getInstant().sendMessage(playString, 13, info.session.toStringUtf8())
                                }
                            }
                            // The floating call window is hidden before the decline event is
                            // posted, whoever sent the record.
                            FloatWindow.getInstance().hide()
                            EventBus.getDefault().post(ChatCallEvent(ChatCallEvent.Event.CHAT_DECLINE_CALL,
                                    info.session.toStringUtf8(),
                                    JSONObject.parseObject(info.data.toStringUtf8()).getString("token"),
                                    info.senderId.toString(),
                                    JSONObject.parseObject(info.data.toStringUtf8()).getString("channel")))
                        }
                        // 处理5状态，对方接听
                        5 -> {
                            // Marks the call as connected in AudioCallManager before the UI gets
                            // the answer event with the token and channel it needs.
                            AudioCallManager.getInstant().connected()
                            EventBus.getDefault().post(ChatCallEvent(ChatCallEvent.Event.CHAT_ANSWER_CALL,
                                    info.session.toStringUtf8(),
                                    JSONObject.parseObject(info.data.toStringUtf8()).getString("token"),
                                    info.senderId.toString(),
                                    JSONObject.parseObject(info.data.toStringUtf8()).getString("channel")))
                        }
                        // 处理6状态，结束通话
                        6 -> try {
                            // Clears the receive flag and sets connect type to -1, so a later ring
                            // is not answered as busy and does set up the player again.
                            AudioCallManager.getInstant().setRecvCallType(false)
                            AudioCallManager.getInstant().setConnectType(-1)
                            // Dropping the cooldown stamp lets a new call in this session ring at
                            // once instead of waiting out the 5 seconds.
                            sessionCooldownMap.remove(info.session.toStringUtf8())
                            val channel = JSONObject.parseObject(info.data.toStringUtf8())
                            val channelId = channel.getString("channel")
                            FloatWindow.getInstance().hide()
                            // A refuse record is sent only when the signal came from another user
                            // and the channel's user id is not ours.
                            if (info.senderId != DataManager.current_id) {
                                if (DataManager.current_id != channelId.replace("_p2p", "").toInt()) {
                                    val playString = "[ao]refuse|0[/ao]"
                                    ChatSendMessageManager.getInstant().sendMessage(playString, 13, info.session.toStringUtf8())
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {

                            // The cancel event is posted in finally, so the UI leaves the call
                            // screen even when the JSON or channel id cannot be read.
                            EventBus.getDefault().post(ChatCallEvent(ChatCallEvent.Event.CHAT_CANCEL_CALL, info.session.toStringUtf8()))
                        }
                        // 处理7状态，对方取消呼叫
                        7 -> {
                            // Hides the floating window and clears the receive flag so the next
                            // ring starts fresh. Connect type and the cooldown stamp are left as
                            // they are.
                            FloatWindow.getInstance().hide()
                            AudioCallManager.getInstant().setRecvCallType(false)
                            EventBus.getDefault().post(ChatCallEvent(ChatCallEvent.Event.CHAT_CANCEL_CALL, info.session.toStringUtf8()))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Imtype.PbSmsCmdID.CID_PBSMS_AVATAR_VALUE -> {
                val updateAttr = Sms.UpdateAttr.parseFrom(bs)

                Log.i(TAG, "userId" + updateAttr.userId + "  userAttr:" + updateAttr.attr)
                // attr is stored as the user's avatar value, and REFRESH_AVATAR makes visible
                // lists reload avatars.
                DaoManager.getInstance().updateUserAvatar(updateAttr.userId, updateAttr.attr)
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.REFRESH_AVATAR))

            }
            797 -> {
                // The first such push after sendNewNotify is false only sets the flag. Every later
                // one posts PushEvent(11111).
                if (BaseApplication.sendNewNotify) {
                    EventBus.getDefault().post(PushEvent(11111))
                } else {
                    BaseApplication.sendNewNotify = true
                }
            }
            Imtype.PbGroupCmdID.CID_PBGROUP_OPTION_RSP_VALUE -> {
                val optionRsp = Group.OptionRsp.parseFrom(bs)
                when (optionRsp.option) {
                    Imtype.OptionType.OPTION_ADD -> {
                        AppUtil.log(TAG,"Imtype.OptionType.OPTION_ADD")

                        // Added groups are not built from this response. Their details are fetched
                        // through a RequestGroupInfoTask sent over the Mars service.
                        val task = RequestGroupInfoTask(optionRsp.session.toStringUtf8())
                        MarsServiceProxy.getInstant().send(task)
                    }
                    Imtype.OptionType.OPTION_DEL -> {
                        AppUtil.log(TAG,"Imtype.OptionType.OPTION_DEL")
                        // The group is deleted locally before EXIT_GROUP is posted, so listeners
                        // see it already gone.
                        DaoManager.getInstance().deleteGroup(optionRsp.session.toStringUtf8())
                        EventBus.getDefault().post(GroupEvent(optionRsp.session.toStringUtf8(), GroupEvent.Event.EXIT_GROUP))
                    }
                    Imtype.OptionType.OPTION_UPD -> {
                        AppUtil.log(TAG,"Imtype.OptionType.OPTION_UPD")
                        EventBus.getDefault().post(GroupEvent(GroupEvent.Event.UPDATE_GROUP))
                    }
                    else -> {
                    }
                }
            }
            Imtype.PbGroupCmdID.CID_PBGROUP_FORBID_SPEEK_VALUE -> {
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.FORBIDSPEAK))

            }
            Imtype.PbGroupCmdID.CID_PBGROUP_LIFT_BAN_VALUE -> {
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.LIFTBAN))

            }
        }
        return false
    }

    private fun sendNotify(msgData: MsgOuterClass.MsgRecv) {
        var sendmsg: String

        // Chooses the notification text by message type value. Text uses the message body, types 2
        // to 6 use fixed resource labels, 10 is @-text and any other type gives an empty string.
        when (msgData.msg.typeValue) {
            1 -> //普通消息
                sendmsg = msgData.msg.text.toStringUtf8()
            2 -> sendmsg = TDApplication.TD_CONTEXT.getString(R.string.file_s) //文件
            3 -> sendmsg = TDApplication.TD_CONTEXT.getString(R.string.image_s) //图片
            4 -> sendmsg = TDApplication.TD_CONTEXT.getString(R.string.voice_s) //语音
            5 -> sendmsg = TDApplication.TD_CONTEXT.getString(R.string.location_s) //地理位置
            6 -> sendmsg = TDApplication.TD_CONTEXT.getString(R.string.image_text_s) //图文消息
            10 -> { //@人消息
                sendmsg = msgData.msg.text.toStringUtf8()
                var imStart = sendmsg.indexOf("[im]")
                // Replaces each "[im]...[/im]" span with the image label. For example,
                // "a[im]x.jpg[/im]b" becomes "a" + image label + "b". An unclosed "[im]" ends the
                // loop and is left in place.
                while (imStart != -1) {
                    val imEnd = sendmsg.indexOf("[/im]", imStart)
                    if (imEnd == -1) {
                        break
                    }
                    val s = sendmsg.substring(imStart, imEnd + 5)
                    // replace swaps every identical copy of the span, and the search then restarts
                    // from the beginning of the new text.
                    sendmsg = sendmsg.replace(s, TDApplication.TD_CONTEXT.getString(R.string.image_s))
                    imStart = sendmsg.indexOf("[im]")
                }
                // The "[@all] " or "[@<own id>] " token is removed and a fixed at-all or at-me
                // label is put in front. The remaining mentions are then turned into names.
                if (sendmsg.contains("[@all] ")) {
                    sendmsg = TDApplication.TD_CONTEXT.getString(R.string.at_all_s) + (sendmsg.replace("[@all] ", ""))
                    sendmsg = getAtNameStr(sendmsg)
                } else if (sendmsg.contains("[@${DataManager.current_id}] ")) {
                    sendmsg = TDApplication.TD_CONTEXT.getString(R.string.at_me_s) + (sendmsg.replace("[@${DataManager.current_id}] ", ""))
                    sendmsg = getAtNameStr(sendmsg)
                } else {
                    sendmsg = getAtNameStr(sendmsg)
                }
            }
            else -> {
                sendmsg = ""
            }
        }
        val user = DataManager.getUser(msgData.msg.talkerId)


        if (user != null) {
            val content = user.user_name + ":" + sendmsg
        }
    }

    private fun getAtNameStr(atIdStr: String): String {
        try {
            var finallyString = ""
            // "[@all] " is swapped for the at-all label first, so the loop below sees only numeric
            // mentions.
            var atIdStr: String = atIdStr.replace("[@all] ", TDApplication.TD_CONTEXT.getString(R.string.at_all))
            val parts: MutableList<String> = ArrayList()
            while (atIdStr.length > 0) {
                val start = atIdStr.indexOf("[@")
                if (start != -1) {
                    val headStr = atIdStr.substring(0, start)
                    if (headStr.length == 0) {
                        // end points just past the first "] " in the remaining text. That text
                        // begins with "[@" here, so end is the end of this token.
                        val end = atIdStr.indexOf("] ") + 2
                        val atUserId = atIdStr.substring(start, end)
                        try {
                            // A token whose inside is not a whole number adds no part. Its text is
                            // still skipped by the substring below.
                            val atUserIdL = atUserId.substring(2, atUserId.length - 2).toInt()
                            val atUser = DataManager.getUser(atUserIdL)
                            parts.add("@" + atUser?.user_name)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        atIdStr = atIdStr.substring(end)
                    } else {
                        // Text before the next mention is kept as it is. The loop then resumes at
                        // the "[@".
                        parts.add(headStr)
                        atIdStr = atIdStr.substring(start)
                    }
                } else if (TextUtils.isEmpty(atIdStr)) {
                    break
                } else {
                    parts.add(atIdStr)
                    atIdStr = ""
                }
            }
            for (part in parts) {
                finallyString += part
            }
            return finallyString
        } catch (e1: java.lang.Exception) {
            // Any error while slicing gives an empty string rather than partial text.
            return ""
        }
    }

    /**
     * 若会话在本地删除列表中，将其从列表中移除。
     */
    private fun removeFromDeletedList(sessionId: String) {
        // The set is stored in MMKV as one comma-joined string of session ids.
        val deletedList = getMMKVString("deleted_session_list", "")
        if (deletedList.isEmpty()) return
        // Empty entries are dropped. For example, "a,b,,c" gives {a, b, c}, and removing "b"
        // writes back "a,c".
        val currentSet = deletedList.split(",").filter { it.isNotEmpty() }.toMutableSet()
        // MMKV is written only when the id was present, so messages for sessions not in the set
        // cost no write.
        if (currentSet.remove(sessionId)) {
            putMMKVString("deleted_session_list", currentSet.joinToString(","))
        }
    }
}
