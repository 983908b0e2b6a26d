package com.td.ispirit2019.chat.util

import com.td.ispirit2019.config.StringConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 会话与消息时间的显示：今天 HH:mm，昨天 "昨天 HH:mm"，本周 "周x HH:mm"，今年 MM-dd HH:mm，更早 yyyy-MM-dd。
 * 传入的是秒级时间戳。
 */
object DateUtil {

    fun formatTimestamps(seconds: Int): String {
        return formatTimestamps(seconds.toLong())
    }

    fun formatTimestamps(seconds: Long): String {
        val time = Calendar.getInstance()
        time.timeInMillis = seconds * 1000
        val now = Calendar.getInstance()
        val date = Date(seconds * 1000)
        val hm = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

        val today = startOfDay(now)
        val dayMillis = 24L * 60 * 60 * 1000
        val t = time.timeInMillis
        return when {
            t >= today -> hm
            t >= today - dayMillis -> StringConfig.YESTERDAY + " " + hm
            // 本周（从周一算起）内的显示星期
            t >= startOfWeek(now) -> weekName(time.get(Calendar.DAY_OF_WEEK)) + " " + hm
            time.get(Calendar.YEAR) == now.get(Calendar.YEAR) ->
                SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date)
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
        }
    }

    private fun startOfDay(c: Calendar): Long {
        val day = c.clone() as Calendar
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        return day.timeInMillis
    }

    private fun startOfWeek(c: Calendar): Long {
        val day = c.clone() as Calendar
        // Calendar 的一周从周日开始，这里按周一开始
        val offset = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7
        day.add(Calendar.DAY_OF_MONTH, -offset)
        return startOfDay(day)
    }

    private fun weekName(dayOfWeek: Int): String {
        return when (dayOfWeek) {
            Calendar.MONDAY -> StringConfig.MONDAY
            Calendar.TUESDAY -> StringConfig.TUESDAY
            Calendar.WEDNESDAY -> StringConfig.WEDNESDAY
            Calendar.THURSDAY -> StringConfig.THRUSDAY
            Calendar.FRIDAY -> StringConfig.FRIDAY
            Calendar.SATURDAY -> StringConfig.SATURDAY
            else -> StringConfig.SUNDAY
        }
    }
}
