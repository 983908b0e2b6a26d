/*
 * Parses the '|'-separated attachment text wrapped in [im], [fm] or [vm] tags: builds download
 * URLs against the login address with the session, derives local save paths under FileConstant
 * folders, and classifies message content by its tag pair. Most parsers strip the tag, split on
 * '|', and use field 0 as the attachment id and field 1 as its name; a text with too few fields
 * throws IndexOutOfBoundsException.
 */
package com.td.ispirit2019.tools

import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ChatUtil
import java.io.File
import java.net.URLEncoder

/**
 * @brief 聊天工具类
 */
object ChatTools {
    /**
     * Keeps only the last path segment, so "a/../b.txt" saves as "b.txt"; a bare "." or ".."
     * becomes "_" or "__" rather than a directory reference.
     */
    private fun fileName(part: String): String {
        val name = File(part).name
        return if (name == "." || name == "..") name.replace('.', '_') else name
    }

    /**
     * Both the P and PHPSESSID query parameters take the session value; only the name is
     * URL-encoded as UTF-8, while the id goes in as it is.
     */
    private fun getDownLoadUrlByUbbText(text: String): String {
        val strArray = text.split("|")
        val loginIp = AppUtil.getLoginIp()
        val phpSid = AppUtil.getSession()
        val session = AppUtil.getSession()

        return loginIp + "/ispirit/im/down.php?type=mobile&P=" + phpSid + "&PHPSESSID=" + session +
                "&ATTACHMENT_ID=" + strArray[0] + "&ATTACHMENT_NAME=" + URLEncoder.encode(strArray[1], "utf-8")
    }

    /**
     * @brief 获取下载地址
     */
    fun getDownLoadUrlByFileUbbText(ubbText: String): String {
        return getDownLoadUrlByUbbText(ubbText.replace("[fm]", "").replace("[/fm]", ""))
    }

    /**
     * @brief 获取下载地址
     */
    fun getDownLoadUrlByImageUbbText(ubbText: String): String {
        return getDownLoadUrlByUbbText(ubbText.replace("[im]", "").replace("[/im]", ""))
    }


    /**
     * 获取缩略图名称
     */
    fun getAttachmentNameByImageUbbText(ubbText: String): String {
        val ubbStr = ubbText.replace("[im]", "").replace("[/im]", "")
        val strArray = ubbStr.split("|")
        return strArray[1]
    }

    /**
     * @brief 通过ubb获取图片缩略图保存路径
     */
    fun getSavePathByImgUbbText(ubbText: String): String {
        val ubbStr = ubbText.replace("[im]", "").replace("[/im]", "")
        val strArray = ubbStr.split("|")

        return FileConstant.image + fileName(strArray[1])
    }

    /**
     * @brief 通过ubb获取图片原图保存路径
     */
    fun getRealSavePathByImgUbbText(ubbText: String): String {
        val ubbStr = ubbText.replace("[im]", "").replace("[/im]", "")
        val strArray = ubbStr.split("|")
        return FileConstant.takePhoto + fileName(strArray[1])
    }

    /**
     * 获取文件的保存路径
     */
    fun getSavePathByUbbText(ubbText: String): String {
        val ubbStr = ubbText.replace("[fm]", "").replace("[/fm]", "")
        val strArray = ubbStr.split("|")

        // Names longer than 80 characters are replaced by a fixed placeholder that keeps only the
        // text from the last dot (nothing when there is no dot). The attachment id becomes the
        // folder.
        if (strArray[1].length > 80) {
            val dot = strArray[1].lastIndexOf(".")
            val extension = if (dot < 0) "" else strArray[1].substring(dot)
            // E.g. a 90-character name ending in ".pdf" gives the extension ".pdf" with its dot,
            // so the path ends in "[re]replace[@re]..pdf".
            return FileConstant.attachments + fileName(strArray[0]) + "/[re]replace[@re]." + fileName(extension)
        }
        return FileConstant.attachments + fileName(strArray[0]) + "/" + fileName(strArray[1])
    }

    /**
     * 通过判断获取消息类型
     */
    fun getMsgTypeByContent(content: String): Int {
        //1文本2文件4语音5位置6图片
        return if (content.contains("[im]") && content.contains("[/im]")) {
            // Tag pairs are tested in this order, so content holding both [im]…[/im] and
            // [fm]…[/fm] is classed as image (6); a pair only matches when both its opening and
            // closing tags are present.
            6//图片
        } else if (
            content.contains("[fm]") && content.contains("[/fm]")
        ) {
            2 //文件
        } else if (
            content.contains("[lm]") && content.contains("[/lm]")
        ) {
            5 //位置
        } else if (
            content.contains("[vm]") && content.contains("[/vm]")
        ) {
            4 //语音
        } else {
            1 //文本
        }
    }

    /**
     * Returns the fourth '|' field, the place where jointFileLocalPath appends the local path when
     * the file text has three fields before it.
     */
    fun getSavePathByFileUbbText(content: String): String {
        val ubbStr = content.replace("[fm]", "").replace("[/fm]", "")
        val strArray = ubbStr.split("|")
        return strArray[3]

    }

    fun jointFileLocalPath(ubbText: String, filePath: String): String {
        // Inserts "|path" just before the closing tag, e.g. "[fm]a|b|c[/fm]" with "/sd/x" gives
        // "[fm]a|b|c|/sd/x[/fm]".
        return ubbText.replace("[/fm]", "") + "|" + filePath + "[/fm]"
    }

    /**
     * 获取语音的保存路径
     */
    fun getSavePathByVoiceUbbText(content: String): String {
        val strArray = ChatUtil.ubbTextToArray(content)
        return FileConstant.voice + fileName(strArray[1]) //获取语音的保存路径
    }

    /**
     * 获取语音文件下载地址
     */
    fun getDownPathByVoiceUbbText(content: String): String {
        // Uses ChatUtil.ubbTextToArray instead of a plain split, then builds the same down.php URL
        // as the file and image variants from fields 0 and 1.
        val strArray = ChatUtil.ubbTextToArray(content)

        val loginIp = AppUtil.getLoginIp()
        val phpSid = AppUtil.getSession()
        val session = AppUtil.getSession()

        return loginIp + "/ispirit/im/down.php?type=mobile&P=" + phpSid + "&PHPSESSID=" + session +
                "&ATTACHMENT_ID=" + strArray[0] + "&ATTACHMENT_NAME=" + URLEncoder.encode(strArray[1], "utf-8")
    }
}
