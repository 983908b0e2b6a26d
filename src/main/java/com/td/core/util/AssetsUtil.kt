/*
 * Reads a text file from the app's assets into a single string.
 */
package com.td.core.util

import android.content.Context
import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetsUtil {

    /**
     * 获取asset文件内容
     * @param context 上下文
     * @param fileName 文件名
     * @return 字符串内容
     */
    @Throws(IOException::class)
    fun readAssetsContent(context: Context, fileName: String): String {
        if (TextUtils.isEmpty(fileName)) {
            return ""
        }
        val sBuilder = StringBuffer()
        // If opening the asset fails, the IOException propagates to the caller, because this
        // happens outside the try block.
        val bufReader = BufferedReader(
            InputStreamReader(context.assets.open(fileName))
        )
        try {
            // readLines drops line terminators and the lines are joined with no separator, so
            // "a\nb" becomes "ab". A failure while reading returns "" once the reader is closed.
            val lines = bufReader.readLines()
            for (line in lines) {
                sBuilder.append(line)
            }
            return sBuilder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bufReader.close()
        }
        return ""
    }
}
