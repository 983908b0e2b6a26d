/*
 * Small list helpers: one splits a comma-separated id string into a list, one checks a list for
 * null or emptiness, and one joins integer ids with commas.
 */
package com.td.core.util

import android.text.TextUtils

object ArrayUtil {
    /***
     * @return 取出来没有空格
     */
    fun getIdList(ids: String?): MutableList<String> {
        try {
            // "1,,2," gives ["1","2"]. Pieces are not trimmed, so " 2" keeps its space. Null or
            // empty input gives an empty list.
            return if (TextUtils.isEmpty(ids)) ArrayList() else ids!!
                .split(",")
                .filter { !TextUtils.isEmpty(it) }
                .toMutableList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    fun isEmpty(list: MutableList<out Any?>?): Boolean {
        return if (list == null || list.isEmpty()) true else false
    }

    /***
     * 传入id集合，拼接成以逗号分隔的字符串
     */
    fun toString(ids: List<Int>): String {
        // Every id is followed by a comma, including the last, so [1,2] gives "1,2,". An empty
        // list gives "".
        var buffer = StringBuffer()
        if (ids.isNotEmpty()) {
            ids.forEach {
                buffer.append(it).append(",")
            }
            return buffer.toString()
        } else return ""
    }


}
