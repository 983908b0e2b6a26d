package com.td.ispirit2019.chat.util

import com.td.ispirit2019.config.StringConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Chat time labels. Timestamps are in seconds, as msgTime and Recent.time are stored.
 */
object DateUtil {

    fun formatTimestamps(timestamp: Int): String = formatTimestamps(timestamp.toLong())

    /**
     * Today gives "HH:mm", yesterday "<yesterday> HH:mm", the rest of the last week "<weekday>
     * HH:mm", earlier dates of this year "MM-dd HH:mm" and older ones "yyyy-MM-dd HH:mm".
     */
    fun formatTimestamps(timestamp: Long): String {
        val time = Calendar.getInstance().apply { timeInMillis = timestamp * 1000 }
        val date = Date(timestamp * 1000)
        val hourMinute = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val dayMillis = 24 * 60 * 60 * 1000L
        val startOfToday = today.timeInMillis
        val millis = time.timeInMillis
        return when {
            millis >= startOfToday -> hourMinute
            millis >= startOfToday - dayMillis -> "${StringConfig.YESTERDAY} $hourMinute"
            millis >= startOfToday - 6 * dayMillis -> "${weekday(time.get(Calendar.DAY_OF_WEEK))} $hourMinute"
            time.get(Calendar.YEAR) == today.get(Calendar.YEAR) ->
                SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date)
            else -> SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
        }
    }

    private fun weekday(dayOfWeek: Int): String = when (dayOfWeek) {
        Calendar.MONDAY -> StringConfig.MONDAY
        Calendar.TUESDAY -> StringConfig.TUESDAY
        Calendar.WEDNESDAY -> StringConfig.WEDNESDAY
        Calendar.THURSDAY -> StringConfig.THRUSDAY
        Calendar.FRIDAY -> StringConfig.FRIDAY
        Calendar.SATURDAY -> StringConfig.SATURDAY
        else -> StringConfig.SUNDAY
    }
}
