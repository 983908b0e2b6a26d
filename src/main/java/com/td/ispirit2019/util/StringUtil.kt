package com.td.ispirit2019.util

import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.security.MessageDigest

/**
 * String helpers of the app module (the id-list helpers are in com.td.core.util.StringUtil).
 */
object StringUtil {

    /**
     * 32 lowercase hex characters of the MD5 of the UTF-8 text.
     */
    @JvmStatic
    fun md5(text: String): String {
        return toHex(md5Bytes(text.toByteArray(Charsets.UTF_8)))
    }

    /**
     * Whether the text parses as a JSON object.
     */
    @JvmStatic
    fun isJsonObject(text: String?): Boolean {
        if (TextUtils.isEmpty(text)) return false
        return try {
            JSON.parse(text) is JSONObject
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Whether the text parses as a JSON array.
     */
    @JvmStatic
    fun isJsonArray(text: String?): Boolean {
        if (TextUtils.isEmpty(text)) return false
        return try {
            JSON.parse(text) is JSONArray
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Keyed text codec shared with the OA server (the authcode scheme): operation "DECODE" turns
     * text made by "ENCODE" with the same key back into the original text, and gives "" when the
     * text is not valid for the key or has expired. expiry is the life in seconds (0: none).
     */
    @JvmStatic
    fun autuCode(text: String?, key: String, operation: String, expiry: Int): String {
        if (text == null) return ""
        val decode = operation == "DECODE"
        val cKeyLength = 4
        val fullKey = md5(key)
        val keyA = md5(fullKey.substring(0, 16))
        val keyB = md5(fullKey.substring(16, 32))
        val keyC = if (decode) {
            if (text.length < cKeyLength) return ""
            text.substring(0, cKeyLength)
        } else {
            md5(System.nanoTime().toString()).takeLast(cKeyLength)
        }
        val cryptKey = (keyA + md5(keyA + keyC)).toByteArray(Charsets.US_ASCII)
        val input: ByteArray = if (decode) {
            try {
                var body = text.substring(cKeyLength)
                while (body.length % 4 != 0) body += "="
                Base64.decode(body, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                return ""
            }
        } else {
            val now = System.currentTimeMillis() / 1000
            val head = String.format("%010d", if (expiry != 0) expiry + now else 0L)
            val plain = text.toByteArray(Charsets.UTF_8)
            head.toByteArray(Charsets.US_ASCII) +
                    md5Hex(plain + keyB.toByteArray(Charsets.US_ASCII)).substring(0, 16).toByteArray(Charsets.US_ASCII) +
                    plain
        }
        val box = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            j = (j + box[i] + (cryptKey[i % cryptKey.size].toInt() and 0xFF)) % 256
            val tmp = box[i]; box[i] = box[j]; box[j] = tmp
        }
        val result = ByteArray(input.size)
        var a = 0
        j = 0
        for (i in input.indices) {
            a = (a + 1) % 256
            j = (j + box[a]) % 256
            val tmp = box[a]; box[a] = box[j]; box[j] = tmp
            result[i] = ((input[i].toInt() and 0xFF) xor box[(box[a] + box[j]) % 256]).toByte()
        }
        if (decode) {
            if (result.size < 26) return ""
            val time = String(result, 0, 10, Charsets.US_ASCII).toLongOrNull() ?: return ""
            val now = System.currentTimeMillis() / 1000
            val plain = result.copyOfRange(26, result.size)
            val check = String(result, 10, 16, Charsets.US_ASCII)
            return if ((time == 0L || time - now > 0) &&
                check == md5Hex(plain + keyB.toByteArray(Charsets.US_ASCII)).substring(0, 16)
            ) {
                String(plain, Charsets.UTF_8)
            } else {
                ""
            }
        }
        return keyC + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "")
    }

    private fun md5Bytes(bytes: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(bytes)

    private fun md5Hex(bytes: ByteArray): String = toHex(md5Bytes(bytes))

    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        bytes.forEach { sb.append(String.format("%02x", it.toInt() and 0xFF)) }
        return sb.toString()
    }
}
