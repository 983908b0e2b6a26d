/*
 * String helpers that write a stream to the file at this path and shorten long text.
 */
package com.td.ispirit.ext

import android.text.TextUtils
import java.io.File
import java.io.InputStream

/**
 * 将输入流的全部字节写入以此字符串为路径的文件
 *  @param inputStream：输入文件流
 */
fun String.writeToFile(inputStream: InputStream) = File(this).writeBytes(inputStream.readBytes())


fun String.subTenLength():String{
    return when{
        TextUtils.isEmpty(this) -> ""
        // A 12-character string gives its first 9 characters plus "..."; a string of exactly 10
        // characters is returned unchanged.
        this.length > 10 -> "${substring(0,9)}..."
        else -> {
            this
        }

    }
}
