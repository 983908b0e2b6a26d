/*
 * Holds the messages picked for forwarding, keyed by message id, and the target session ids in one
 * shared singleton, then sends them through MarsServiceProxy as SendToTask jobs. Callers fill both
 * collections with the add and remove methods, call startForword with a mode, and then call
 * clearForwordMsgs, because startForword never clears anything itself. Mode 0 sends each message
 * on its own. Mode 1 packs the messages into one type-12 summary message. Location messages (type
 * 5) are skipped in both modes.
 */
package com.td.ispirit2019.chat

import com.td.core.TDApplication
import com.td.ispirit.ext.subTenLength
import com.td.ispirit2019.im.task.SendToTask
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

import kotlin.LazyThreadSafetyMode

// 转发的消息
class ForwordService {

    /**
     * Insertion-ordered map, so mode 0 sends in the order messages were added. Re-adding an
     * existing msgId replaces the value but keeps its original position.
     */
    val forwordMsgs = linkedMapOf<Long, Message>()
    /**
     * Duplicate session ids collapse into one entry. This live set, not a copy made here, is
     * passed to every SendToTask.
     */
    val sessionList = mutableSetOf<String>()

    companion object {
        // The lock guards only the creation of the instance. Both collections are shared by every
        // caller of instance.
        val instance: ForwordService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ForwordService() }

        // Callers also use the getter form.
        @JvmName("getInstanceFun")
        fun getInstance(): ForwordService = instance
    }

    fun addForwordMsg(message: Message) {
        forwordMsgs[message.msgId] = message
    }

    fun addSessionId(sessionId: String) {
        sessionList.add(sessionId)
    }

    fun removeSessionId(sessionId: String) {
        sessionList.remove(sessionId)
    }

    fun containsSessionId(sessionId: String) = sessionList.contains(sessionId)

    /**
     * Values are non-null Message objects, so a null lookup means the id was never added or has
     * been removed.
     */
    fun lacksMessage(messageId: Long) = forwordMsgs[messageId] == null

    /**
     * Only type 5 is checked. It returns true at the first match and false for an empty map.
     */
    fun checkVoiceOrLocaltion(): Boolean {
        forwordMsgs.values.forEach {
            if (it.msgType == 5) { // 5：地理位置消息
                return true
            }
        }
        return false
    }

    fun removeForwordMsg(msgId: Long) {
        forwordMsgs.remove(msgId)
    }

    // 清除转发的消息数据
    fun clearForwordMsgs() {
        forwordMsgs.clear()
        sessionList.clear()
    }

    /**
     * Only 0 and 1 are handled. Any other value sends nothing but still shows the sent toast and
     * returns true. The only false result is mode 1 with no non-location messages.
     */
    fun startForword(forwordType: Int): Boolean {

        when (forwordType) {
            0 -> {
                forwordMsgs.values.forEach {
                    // This changes the stored Message in place, so the map keeps type 1 after the
                    // call.
                    if (it.msgType == 10) { // 类型 10 按普通文本（类型 1）转发
                        it.msgType = 1
                    }
                    if (it.msgType != 5) {
                        val content = it.content
                        MarsServiceProxy.instant.send(
                            SendToTask(
                                content,
                                sessionList,
                                it.msgType
                            )
                        )
                    }
                }
            }

            1 -> {

                val forwardList = forwordMsgs
                    .values
                    .filter { it.msgType != 5 } // 去掉地理位置的消息
                    .sortedBy { it.msgId } // 根据消息 ID 排序
                val msgIds = StringBuilder() // 存储所有的转发消息ID
                val sb = StringBuilder()     // 存储至多前 3 条消息摘要字符串
                // The type comes only from the first sorted message. For example, "123_p2p"
                // becomes "123_<current_id>". toInt throws if the part before "_p2p" is not an
                // integer. An unknown suffix gives "".
                val sessionType = when {
                    forwardList.isEmpty() -> {
                        ToastUtil.showShort(TDApplication.TD_CONTEXT.getString(R.string.forward_no_msg))
                        return false
                    }
                    forwardList[0].sessionId.endsWith("_p2p") -> "${forwardList[0].sessionId.replace("_p2p", "")
                        .toInt()}_${DataManager.current_id}"
                    forwardList[0].sessionId.endsWith("_imgroup") -> "imgroup"
                    forwardList[0].sessionId.endsWith("_lsgroup") -> "lsgroup"
                    forwardList[0].sessionId.endsWith("_dpgroup") -> "dpgroup"
                    else -> ""
                }

                // Only the first three messages go into the summary, but every id goes into
                // msgIds. One message ends the summary with "||", two end it with "|", and three
                // or more have no trailing separator. A missing user or user_name is written as
                // the text "null".
                when (forwardList.size) {
                    1 -> {
                        msgIds.append(forwardList[0].msgId)
                        val name = DataManager.getUser(forwardList[0].talkId)?.user_name
                        sb.append("${name}:${getSmallMsgContent(forwardList[0])}||")
                    }
                    2 -> {
                        msgIds.append("${forwardList[0].msgId}|${forwardList[1].msgId}")
                        val name0 = DataManager.getUser(forwardList[0].talkId)?.user_name
                        sb.append("${name0}:${getSmallMsgContent(forwardList[0])}|")
                        val name1 = DataManager.getUser(forwardList[1].talkId)?.user_name
                        sb.append("${name1}:${getSmallMsgContent(forwardList[1])}|")
                    }
                    3 -> {
                        msgIds.append("${forwardList[0].msgId}|${forwardList[1].msgId}|${forwardList[2].msgId}")
                        val name0 = DataManager.getUser(forwardList[0].talkId)?.user_name
                        sb.append("${name0}:${getSmallMsgContent(forwardList[0])}|")
                        val name1 = DataManager.getUser(forwardList[1].talkId)?.user_name
                        sb.append("${name1}:${getSmallMsgContent(forwardList[1])}|")
                        val name2 = DataManager.getUser(forwardList[2].talkId)?.user_name
                        sb.append("${name2}:${getSmallMsgContent(forwardList[2])}")
                    }
                    else -> {
                        forwardList.forEach {
                            msgIds.append("${it.msgId}|")
                        }
                        // The size is at least 4 here, so a trailing separator always exists, for
                        // example "1|2|3|4|" becomes "1|2|3|4".
                        msgIds.setLength(msgIds.length - 1) // 去掉最后的一个 “ | ” 字符
                        val name0 = DataManager.getUser(forwardList[0].talkId)?.user_name
                        sb.append("$name0:${getSmallMsgContent(forwardList[0])}|")
                        val name1 = DataManager.getUser(forwardList[1].talkId)?.user_name
                        sb.append("$name1:${getSmallMsgContent(forwardList[1])}|")
                        val name2 = DataManager.getUser(forwardList[2].talkId)?.user_name
                        sb.append("$name2:${getSmallMsgContent(forwardList[2])}")
                    }
                }

                // 构造群发端数据格式
                val smallMsg = String.format("[hm]%s|%s|%s[/hm]",
                    sessionType,
                    sb.toString(),       // 前3条数据用于群组列表展示
                    msgIds.toString()) // 发送的消息 ID 字符串

                // 提交群发任务
                MarsServiceProxy.instant.send(SendToTask(smallMsg, sessionList, 12))
            }
        }

        // Reached by mode 0, by mode 1 after it sends, and by unknown modes.
        ToastUtil.showShort(TDApplication.TD_CONTEXT.getString(R.string.tip_been_send))
        return true
    }

    /**
     * Text-like types have markup stripped and are cut with subTenLength. Other types use fixed
     * resource labels. Afterwards, "|" is escaped to "&#124;" because it separates fields in the
     * [hm] payload, and newlines are removed. The escape runs after shortening, so the result can
     * be longer than the shortened text.
     */
    private fun getSmallMsgContent(message: Message): String {
        val smallmsg: String = when (message.msgType) {
            1 -> {
                ChatUtil.replaceHtmlText(message.content).subTenLength()
            }
            2 -> {
                TDApplication.TD_CONTEXT.getString(R.string.file_s)
            }
            3 -> {
                TDApplication.TD_CONTEXT.getString(R.string.image_s)
            }
            4 -> {
                TDApplication.TD_CONTEXT.getString(R.string.voice_s)
            }
            5 -> {
                TDApplication.TD_CONTEXT.getString(R.string.location_s)
            }
            6 -> {
                ChatUtil.replaceImage(message.content).subTenLength()
            }
            12 -> {
                TDApplication.TD_CONTEXT.getString(R.string.msg_history_s)
            }
            10 -> {
                val at = ChatUtil.replaceAt(message.content)
                ChatUtil.replaceImage(at).subTenLength()
            }
            else -> {
                // Other types may have null content, which is treated as an empty string here.
                ChatUtil.replaceHtmlText(message.content ?: "").subTenLength()
            }
        }
        // 删除代码中的所有换行符，｜字符需要进行转义替换
        return smallmsg.replace("|", "&#124;").replace("\n", "")
    }

}
