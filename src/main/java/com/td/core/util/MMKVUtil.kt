package com.td.core.util

import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVString

/**
 * Typed reads of stored settings that several screens share.
 */
object MMKVUtil {

    /**
     * The OA server's version from "td_myoa_version" (x.y.yymmdd) as major * 100 + minor, e.g.
     * "13.2.241111" gives 1302. 0 when it is not stored or not a version.
     */
    val oaVersion: Int
        get() {
            val parts = getMMKVString("td_myoa_version").split(".")
            val major = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return 0
            val minor = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
            return major * 100 + minor
        }

    /**
     * 聊天图片是否自动保存到相册 (setting "image_to_photo", off unless set)
     */
    fun getImageToPhoto(): Boolean {
        return getMMKVBool("image_to_photo", false)
    }

    /**
     * 是否用系统默认应用打开文件 (setting "file_default_open", on unless set)
     */
    fun getFileOpenDefault(): Boolean {
        return getMMKVBool("file_default_open", true)
    }

    /**
     * The voice-call service's app id, as stored under "audio_appid"; "" when none is stored.
     */
    fun getAudioAppid(): String {
        return getMMKVString("audio_appid")
    }
}
