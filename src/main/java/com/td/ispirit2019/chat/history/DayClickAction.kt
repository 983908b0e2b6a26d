package com.td.ispirit2019.chat.history

import android.content.Intent
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.chat.history.model.CalendarData

/**
 * Click on a day of the history calendar: opens the chat at the first message of that day. Days
 * without history, and days whose message cannot be found (msgId 0), do nothing.
 */
class DayClickAction(
    private val day: CalendarData,
    private val historyViewModel: HistoryViewModel,
    private val activity: HistoryByDateActivity,
    private val sessionId: String
) : () -> Unit {

    override fun invoke() {
        if (!day.hasHistory) {
            return
        }
        val msgId = historyViewModel.getMessageByTime(day)
        if (msgId == 0L) {
            return
        }
        val intent = Intent(activity, ChatActivity::class.java)
        intent.putExtra("sessionId", sessionId)
        intent.putExtra("msgId", msgId)
        activity.startActivity(intent)
    }
}
