/*
 * Orders "year-month" keys newest first by turning each into year*12+month and comparing the
 * second argument's value with the first's.
 */
package com.td.ispirit2019.chat.history

import java.util.Comparator

/**
 * 月份时间降序
 */
class MonthDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // 2020-10
        val yearMonth1 = o2 as String
        // For example, "2020-10" gives 24250 and "2021-1" gives 24253, so "2021-1" sorts first.
        var comparableY1 = yearMonth1.substring(0, 4).toInt() * 12
        comparableY1 += yearMonth1.substring(yearMonth1.lastIndexOf("-") + 1, yearMonth1.length).toInt()
        val yearMonth2 = o1 as String
        var comparableY2 = yearMonth2.substring(0, 4).toInt() * 12
        comparableY2 += yearMonth2.substring(yearMonth2.lastIndexOf("-") + 1, yearMonth2.length).toInt()

        return compareValues(comparableY1, comparableY2)
    }
}
