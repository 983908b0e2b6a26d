/*
 * Chat helpers built around session ids of the form "<id>_<suffix>". Each suffix (p2p, imgroup,
 * lsgroup, dpgroup) maps to a numeric type 1–4, a numeric string code and a word code, and
 * getSessionId builds the same strings back from Imtype session types. Message content becomes
 * preview or search text by message type: ubbTextToArray splits pipe-separated payloads, and
 * replaceAt and replaceImage rewrite mentions and image markup. Mixed content is split on "[im"
 * and "im]" into image and text items, for both Message and ChatMessageState.
 */
package com.td.ispirit2019.util

import android.content.Context
import android.text.Html
import android.text.TextUtils
import com.td.core.TDApplication
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit_hw.R
import com.td.ispirit_hw.data.state.ChatMessageState
import java.util.Locale

object ChatUtil {

    /**
     * Mutates the message in place. Only type 11 is rewritten, to type 7, and its content gets the
     * "you" prefix when talkId equals DataManager.current_id and the "other side" prefix
     * otherwise.
     */
    fun convertMsgContentByMsgType(message: Message) {
        if (message.msgType == 11) {
            message.msgType = 7
            message.content = if (message.talkId == DataManager.current_id) {
                TDApplication.TD_CONTEXT.getString(R.string.you) + message.content
            } else {
                TDApplication.TD_CONTEXT.getString(R.string.other_side) + message.content
            }
        }
    }

    /**
     * Strips the suffix for the given type and parses the rest, so ("42_imgroup", 2) gives 42. If
     * the suffix does not match the type, toInt throws NumberFormatException, and types outside
     * 1–4 give 0.
     */
    fun getIdByType(sessionId: String, type: Int): Int =
            when (type) {
                1 ->
                    sessionId.replace("_p2p", "").toInt()
                2 ->
                    sessionId.replace("_imgroup", "").toInt()
                3 ->
                    sessionId.replace("_lsgroup", "").toInt()
                4 ->
                    sessionId.replace("_dpgroup", "").toInt()
                else -> 0
            }

    /**
     * Parses everything before the first underscore, so "42_p2p" gives 42 whatever the suffix.
     */
    fun getIdWithSessionId(sessionId: String): Int {
        var underscoreIndex = sessionId.indexOf("_")
        return sessionId.substring(0, underscoreIndex).toInt()
    }

    /**
     * Unlike getPHPTypeBySessionId, an unknown suffix falls back to 1, the same value as p2p.
     */
    fun getTypeBySessionId(sessionId: String): Int =
            when {
                sessionId.endsWith("p2p") -> 1
                sessionId.endsWith("imgroup") -> 2
                sessionId.endsWith("lsgroup") -> 3
                sessionId.endsWith("dpgroup") -> 4
                else -> 1
            }

    /**
     * Same mapping as getTypeBySessionId, but as strings, with "5" for an unrecognised suffix.
     */
    fun getPHPTypeBySessionId(sessionId: String): String =
            when {
                sessionId.endsWith("p2p") -> "1"
                sessionId.endsWith("imgroup") -> "2"
                sessionId.endsWith("lsgroup") -> "3"
                sessionId.endsWith("dpgroup") -> "4"
                else -> "5"
            }

    /**
     * Matches the suffix including its underscore, unlike the two methods above, so a bare "p2p"
     * gives "errorType".
     */
    fun getPHPstrTypeBySessionId(sessionId: String): String =
            when {
                sessionId.endsWith("_p2p") -> "im"
                sessionId.endsWith("_imgroup") -> "group"
                sessionId.endsWith("_lsgroup") -> "discuss"
                sessionId.endsWith("_dpgroup") -> "dept"
                else -> "errorType"
            }

    /**
     * Inverse of getIdByType, so ST_DISCUSS with toId 7 yields "7_lsgroup". An unknown type yields
     * an empty string.
     */
    fun getSessionId(sessionType: Int, toId: Int): String =
            when (sessionType) {
                Imtype.SessionType.ST_P2P.number -> "${toId}_p2p"
                Imtype.SessionType.ST_GROUP.number -> "${toId}_imgroup"
                Imtype.SessionType.ST_DISCUSS.number -> "${toId}_lsgroup"
                Imtype.SessionType.ST_DEPT.number -> "${toId}_dpgroup"
                else -> ""
            }

    /**
     * return other_side's avatar
     */
    fun getAvatarBySessionId(sessionId: String): String =
            when {
                // The text before "_p2p" is the user key, and a missing user gives "1".
                sessionId.endsWith("p2p") ->
                    DataManager.getUser(sessionId.replace("_p2p", ""))?.user_avatar ?: "1"
                sessionId.endsWith("imgroup") ->
                    DaoManager.getInstance().getGroupById(sessionId)?.let {
                        if (it.image_ext.isNullOrEmpty()) {
                            "group"
                        } else {
                            it.group_id.toString() + it.image_ext
                        }
                    } ?: "group"
                sessionId.endsWith("lsgroup") -> "disc"
                sessionId.endsWith("dpgroup") -> "dept"
                else -> "0"

            }


    /**
     * These four checks use contains rather than endsWith, so the suffix may appear anywhere in
     * the id.
     */
    fun isP2P(sessionId: String) = sessionId.contains("_p2p")

    fun isDept(sessionId: String) = sessionId.contains("_dpgroup")

    fun isGroup(sessionId: String) = sessionId.contains("_imgroup")

    fun isDiscGroup(sessionId: String) = sessionId.contains("_lsgroup")

    /**
     * endTime is in epoch seconds, and the remaining time is divided down to whole units and then
     * incremented. So 90000 s shows 2 days, 7200 s shows 3 hours, exactly 86400 s shows 25 hours
     * and 120 s shows 3 minutes. An expired ban gives "".
     */
    fun getBanShowTime(endTime: Int, context: Context): String {
        var banTime = endTime - (System.currentTimeMillis() / 1000).toInt()
        return if (banTime > 0) {
            when (true) {
                (banTime > 86400) -> {
                    String.format(Locale.CHINA, context.getString(R.string.tip_ban_day_format), (banTime / 86400) + 1)
                }
                (banTime > 3600) -> {
                    String.format(Locale.CHINA, context.getString(R.string.tip_ban_hour_format), (banTime / 3600) + 1)
                }
                else -> {
                    String.format(Locale.CHINA, context.getString(R.string.tip_ban_minute_format), (banTime / 60) + 1)
                }

            }
        } else {
            ""
        }
    }


    fun replaceAt(str: String): String {
        var startStr = str
        if (startStr.contains("[@all] ")) {
            startStr = startStr.replace("[@all] ", TDApplication.TD_CONTEXT.getString(R.string.at_all))
        }
        // The regex finds "@<id>" anywhere, but only the bracketed "[@<id>]" form is replaced. So
        // "[@15] hi" becomes "@" plus user 15's name plus " hi", while a bare "@15" is left
        // unchanged.
        val matches = """@-?[1-9]\d*""".toRegex().findAll(startStr).iterator()
        while (matches.hasNext()) {
            val rst = matches.next()
            val replaceID = rst.value.replace("@", "").toInt()
            val replaceName = DataManager.getUser(replaceID)?.user_name
            startStr = startStr.replace("[${rst.value}]", "@$replaceName")
        }
        return startStr

    }


    /**
     * The greedy .* spans from the first [im] to the last [/im] on a line. So
     * "a[im]x[/im]b[im]y[/im]c" becomes "a", the label, then "c", and the text between the images
     * is dropped.
     */
    fun replaceImage(content: String): String = """\[im].*\[/im]""".toRegex().replace(content, TDApplication.TD_CONTEXT.getString(R.string.image_s))

    fun replaceHtmlText(content: String): String = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString()

    /**
     * The payload is split for every type, but only types 4, 5 and 2 read it. Type 4 divides its
     * third field by 1000, so "3500" shows 3.
     */
    fun getShowByMsgType(msgType: Int, content: String): String {
        val rst = ubbTextToArray(content)
        return when (msgType) {
            1 -> replaceHtmlText(content)
            4 -> TDApplication.TD_CONTEXT.getString(R.string.voice_replace, rst[2].toFloat().div(1000).toInt())
            3 -> TDApplication.TD_CONTEXT.getString(R.string.image_s)
            6 -> replaceImage(content)
            10 -> replaceImage(replaceAt(content))
            5 -> TDApplication.TD_CONTEXT.getString(R.string.location_replace, rst[2])
            2 -> TDApplication.TD_CONTEXT.getString(R.string.file_replace, rst[1])
            12 -> TDApplication.TD_CONTEXT.getString(R.string.msg_history_s)
            else -> replaceHtmlText(content)
        }
    }

    /**
     * Drops the first four and last five characters and splits the rest on "|". Input of ten
     * characters or fewer gives three "0" entries, so callers can index up to 2.
     */
    fun ubbTextToArray(ubbText: String): List<String> =
            if (ubbText.length <= 10) {
                listOf("0", "0", "0")
            } else {
                ubbText.substring(4, ubbText.length - 5).split("|")
            }

    /**
     * A scene matching none of the three group words is read as two user ids joined by "_". "3_3"
     * gives the one-user history title, "3_5" names both users, and a scene without "_" gives "".
     */
    fun getForwardTitle(scene: String, context: Context): String {
        when (scene) {
            "lsgroup" -> return context.getString(R.string.lsgroup_history)
            "dpgroup" -> return context.getString(R.string.dpgroup_history)
            "imgroup" -> return context.getString(R.string.imgroup_history)
            else -> {
                return if (scene.contains("_")) {
                    val userIds = scene.split("_")
                    if (userIds[0] == userIds[1]) {
                        val userName = DataManager.getUser(userIds[0])?.user_name
                        context.getString(R.string.user_history, userName)
                    } else {
                        val userName1 = DataManager.getUser(userIds[0])?.user_name
                        val userName2 = DataManager.getUser(userIds[1])?.user_name
                        context.getString(R.string.user_and_user_history, userName1, userName2)
                    }
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Mirrors getShowByMsgType, but type 6 strips image markup entirely. Voice, image, history and
     * any unlisted type give "", where getShowByMsgType would fall back to HTML text. Null content
     * is treated as empty.
     */
    fun getSearchContent(msgType: Int, content: String?): String {
        var searchText = ""
        val messageList = ubbTextToArray(content ?: "")
        when (msgType) {
            1 -> searchText = replaceHtmlText(content ?: "")

            4 -> searchText = ""

            3 -> searchText = ""

            6 -> {
                searchText = """\[im].*\[/im]""".toRegex().replace(content ?: "", "")
            }

            10 -> searchText = replaceImage(replaceAt(content ?: ""))

            5 -> searchText = messageList[2]

            2 -> searchText = messageList[1]

            12 -> searchText = ""
        }
        return searchText
    }

    /**
     * 一条图文列表Message 拆分成多条单类型Message
     */
    fun getImageTextMessageList(msg: Message): List<Message> {
        var mList = mutableListOf<Message>()
        val msgContent = msg.content
        // Splitting "a[im]x.png[/im]b" gives "a", "]x.png[/" and "b". The middle piece, wrapped in
        // "]" and "[/", becomes an image message with content "x.png", and the others become text.
        // Empty pieces from adjacent markup are dropped, and order is kept.
        msgContent.split("[im", "im]").filter { !TextUtils.isEmpty(it) }.forEach {
            val imageTextMessage = Message()
            imageTextMessage.sessionId = msg.sessionId
            imageTextMessage.talkId = msg.talkId
            imageTextMessage.msgTime = msg.msgTime
            // Every piece copies the source msgId, sessionId, talkId and msgTime, so pieces from
            // one message share one msgId.
            imageTextMessage.msgId = msg.msgId
            if (it.startsWith("]") && it.endsWith("[/")) {
                imageTextMessage.content = it.replaceFirst("]", "").replace("[/", "")
                imageTextMessage.msgType = 3
            } else {
                imageTextMessage.content = it
                imageTextMessage.msgType = 1
            }
            mList.add(imageTextMessage)
        }
        return mList
    }

    /**
     * 多条图文列表Message 拆分成多条单类型Message
     */
    fun getImageTextMessageList(msg: List<Message>): List<Message> {
        // Concatenates each message's split pieces in input order.
        var rstList = mutableListOf<Message>()
        msg.forEach {
            rstList.addAll(getImageTextMessageList(it))
        }
        return rstList
    }

    /**
     * Text longer than ten characters is cut to its first nine, text of ten or fewer is returned
     * whole, and null or empty gives "".
     */
    fun subChatText(text: String?): String{
        if (!TextUtils.isEmpty(text)) {
            if(text!!.length>10) {
                return text.substring(0, 9)
            } else {
                return text
            }
        } else {
            return ""
        }
    }

    /**
     * 一条图文列表Message 拆分成多条单类型Message
     */
    fun getImageTextList(item: ChatMessageState): List<ChatMessageState> {
        // Same split as the Message version. Each piece carries msgId, p2pId, msgTime and
        // quoteContent, and its first constructor argument is 3 for an image piece and 1 for text.
        var rstList = mutableListOf<ChatMessageState>()
        val msgContent = item.content
        msgContent.split("[im", "im]").filter { !TextUtils.isEmpty(it) }.forEach {
            val newMsgItem = if (it.startsWith("]") && it.endsWith("[/")) {
                ChatMessageState(
                        3,
                        item.msgId,
                        it.replaceFirst("]", "").replace("[/", ""),
                        item.p2pId, item.msgTime, item.quoteContent)
            } else {
                ChatMessageState(
                        1,
                        item.msgId,
                        it, item.p2pId, item.msgTime, item.quoteContent)
            }
            rstList.add(newMsgItem)
        }
        return rstList
    }

}
