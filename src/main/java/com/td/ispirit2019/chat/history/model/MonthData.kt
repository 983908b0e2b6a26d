/*
 * Holds one month of the history calendar: year, zero-based month, the day its grid starts on, the
 * last day shown and the week-padded cells.
 */
package com.td.ispirit2019.chat.history.model

data class MonthData(val year: Int, val month: Int, val day: Int) {
    var daysOfMonth = 0
    val calendarData: MutableList<CalendarData> = ArrayList()

    override fun toString(): String {
        return "MonthData(year=$year, month=$month, day=$day, daysOfMonth=$daysOfMonth, calendarData=$calendarData)"
    }

    /**
     * Only the constructor values count, so months that differ only in cells compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonthData) return false

        if (year != other.year) return false
        if (month != other.month) return false

        return day == other.day
    }

    override fun hashCode(): Int {
        var result = year.hashCode()
        result = 31 * result + month.hashCode()
        result = 31 * result + day.hashCode()
        return result
    }
}
