/*
 * Builds the date picker for one session's history. It takes the session id from the intent, reads
 * the month data once from HistoryViewModel, and shows a back title bar above a lazy list of
 * months. Without a session id the activity finishes before any content is set.
 */
package com.td.ispirit2019.chat.history

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.BackTitleBar

/**
 * 按日期查看聊天记录
 *
 * Shows the months from the session's first message to today as day grids (MonthListContent);
 * a day opens the chat at that day's first message (DayClickAction).
 */
class HistoryByDateActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionId = intent.getStringExtra("sessionId") ?: run {
            finish()
            return
        }
        // ViewModelProvider keeps the same HistoryViewModel across configuration changes of this
        // activity.
        val historyViewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        val monthData = historyViewModel.getHistoryDate(sessionId)

        setContent {
            Column(
                Modifier
                    .background(Color.White)
                    .fillMaxSize()
            ) {
                BackTitleBar({
                    finish()
                }, stringResource(R.string.date))
                // MonthListContent receives the view model, the activity and the session id, the
                // same values a DayClickAction needs for each day.
                LazyColumn(content = MonthListContent(monthData, historyViewModel, this@HistoryByDateActivity, sessionId))
            }
        }
    }
}
