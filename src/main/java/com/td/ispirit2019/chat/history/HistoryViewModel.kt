/*
 * Builds the chat-history calendar for one session: the months from that of the first message up
 * to the current one, newest first. Each month is a grid of CalendarData cells, padded to whole
 * Sunday-first weeks with day-0 blanks. Each real day is flagged when the DAO's date list holds
 * its yyyy-MM-dd string. getMessageByTime turns a tapped cell back into a timestamp for the DAO.
 */
package com.td.ispirit2019.chat.history

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.td.ispirit2019.chat.history.model.CalendarData
import com.td.ispirit2019.chat.history.model.MonthData
import com.td.ispirit2019.proxy.MessageDaoProxy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HistoryViewModel : ViewModel() {
    /**
     * An empty session id or a first-message time of 0 gives an empty list.
     */
    fun getHistoryDate(sessionId: String): List<MonthData> {
        if (TextUtils.isEmpty(sessionId)) {
            return emptyList()
        }
        val firstMsgTime = MessageDaoProxy.instant.getFirstMessageTime(sessionId)
        val msgTimeDates = MessageDaoProxy.instant.getMessageTimeList(sessionId)
        val monthList = ArrayList<MonthData>()
        if (firstMsgTime == 0) {
            return monthList
        }


        val calendar = Calendar.getInstance()
        var start = 0

        // The time is scaled from seconds to milliseconds; the first month's grid starts at that
        // message's day, not day 1.
        calendar.timeInMillis = firstMsgTime.toLong() * 1000
        val endCalendar = Calendar.getInstance()
        endCalendar.timeInMillis = System.currentTimeMillis()
        val thisYear = endCalendar.get(Calendar.YEAR)
        val thisMonth = endCalendar.get(Calendar.MONTH)

        while (calendar.before(endCalendar)) {
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val monthData =
                MonthData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            // leading blanks so the first day lands on its weekday column
            start = calendar.get(Calendar.DAY_OF_WEEK) - 1
            for (i in 0 until start) {
                monthData.calendarData.add(CalendarData(0))
            }
            // The current month stops at today.
            if (thisYear == year && thisMonth == month) {
                val thisDay = Calendar.getInstance()
                monthData.daysOfMonth = thisDay.get(Calendar.DAY_OF_MONTH)
                val startDay = calendar.get(Calendar.DAY_OF_MONTH)
                for (i in startDay..monthData.daysOfMonth) {
                    val day = CalendarData(i)
                    day.format = "${monthData.year}-${formatNumber(monthData.month + 1)}-${formatNumber(i)}"
                    day.hasHistory = msgTimeDates.contains(day.format)
                    monthData.calendarData.add(day)
                }
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                // roll stays inside the month, so going back one from day 1 lands on its last day,
                // e.g. 30 in a 30-day month.
                calendar.roll(Calendar.DATE, -1)
                monthData.daysOfMonth = calendar.get(Calendar.DATE)
                for (i in monthData.day..monthData.daysOfMonth) {
                    val day = CalendarData(i)
                    day.format = "${monthData.year}-${formatNumber(monthData.month + 1)}-${formatNumber(i)}"
                    day.hasHistory = msgTimeDates.contains(day.format)
                    monthData.calendarData.add(day)
                }
            }
            // Example: a first message on a Wednesday the 15th of a 31-day month gives 3 blanks
            // plus 17 days, padded from 20 to 21 cells.
            while (monthData.calendarData.size % 7 != 0) {
                monthData.calendarData.add(CalendarData(0))
            }
            // The latest day comes first, and the blanks swap ends.
            monthData.calendarData.reverse()
            monthList.add(monthData)
            calendar.add(Calendar.MONTH, 1)
            // Reset to midnight of day 1 after add, so a month ending on the 31st still starts the
            // next month at its first day, and the first message's time of day cannot skip the
            // current month.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }
        // Months were built oldest first, so reversing puts the current month first.
        monthList.reverse()

        return monthList
    }


    fun getMessageByTime(day: CalendarData): Long {
        // Parses the cell's date as local midnight in milliseconds for the DAO lookup.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val parse = sdf.parse(day.format)
        return MessageDaoProxy.instant.getMessageByTime(parse.time)
    }


    /**
     * Pads to two digits, e.g. 7 becomes 07; the month arrives already shifted from zero-based.
     */
    fun formatNumber(num: Int): String {
        return if (num < 10) {
            "0$num"
        } else {
            num.toString()
        }
    }
}
