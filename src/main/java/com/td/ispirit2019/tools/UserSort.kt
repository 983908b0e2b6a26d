package com.td.ispirit2019.tools

import com.td.ispirit2019.widget.AtEntity
import java.text.Collator
import java.util.ArrayList
import java.util.Locale

/**
 * @brief 用户排序
 */
object UserSort {
    fun sortAtUser(atUsers: MutableList<AtEntity>): ArrayList<AtEntity> {

        val list = java.util.ArrayList<AtEntity>()
        try {
            // Users are keyed by userName, so with duplicate names only the last entry is kept and
            // the result can be shorter than the input.
            val map = hashMapOf<String, AtEntity>()
            atUsers.forEach {
                map[it.userName] = it
            }
            // Sorts with Chinese-locale collation rather than by raw character codes.
            val sortKeys = map.keys.sortedWith(Collator.getInstance(Locale.CHINA))
            sortKeys.forEach {
                list.add(map[it]!!)
            }
        } catch (e: Exception) {
            // On any exception, whatever was added so far is returned.
            e.printStackTrace()
        }
        return list
    }
}
