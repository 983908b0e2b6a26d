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
            // Users are grouped by userName, so entries sharing a name are all kept and stay
            // together in their input order.
            val map = hashMapOf<String, MutableList<AtEntity>>()
            atUsers.forEach {
                map.getOrPut(it.userName) { mutableListOf() }.add(it)
            }
            // Sorts with Chinese-locale collation rather than by raw character codes.
            val sortKeys = map.keys.sortedWith(Collator.getInstance(Locale.CHINA))
            sortKeys.forEach {
                list.addAll(map[it]!!)
            }
        } catch (e: Exception) {
            // On any exception, whatever was added so far is returned.
            e.printStackTrace()
        }
        return list
    }
}
