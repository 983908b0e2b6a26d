/*
 * Turns a list of months into lazy-list items, two per month: a grid of day cells followed by a
 * divider and the month's title. Each month's cells are cut into rows of seven, and each row is
 * drawn right to left. A cell with day 0 is a blank placeholder. Every other day is clickable and
 * hands the day, view model, activity and session id to a DayClickAction.
 */
package com.td.ispirit2019.chat.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.td.ispirit2019.chat.history.model.MonthData
import com.td.ispirit_hw.R
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColor999

/**
 * Implementing the function type (LazyListScope) -> Unit lets an instance be passed wherever list
 * content is expected; the last three constructor values are only forwarded to each
 * DayClickAction.
 */
internal class MonthListContent(
    private val monthData: List<MonthData>,
    private val historyViewModel: HistoryViewModel,
    private val activity: HistoryByDateActivity,
    private val sessionId: String
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // Items are added in order grid then title, so each month's title sits below its own grid
        // in the list.
        monthData.forEach { month ->
            lazyListScope.item {
                // Days grid, one row of seven days at a time, shown in reverse order
                val rows = month.calendarData.size / 7
                for (i in 0 until rows) {
                    Row(
                        modifier = Modifier.fillMaxWidth().height(50.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Row i covers indices i*7 up to but not including i*7+7, e.g. row 2 takes
                        // indices 14 to 20.
                        val rowItems = month.calendarData.subList(
                            i * 7,
                            (i * 7 + 7).coerceAtMost(month.calendarData.size)
                        )
                        // Only the order within a row is reversed; rows still run top to bottom,
                        // and the cell at index i*7 ends up rightmost.
                        rowItems.reversed().forEach { day ->
                            if (day.day == 0) {
                                // The placeholder keeps the same 30dp width as real days so the
                                // evenly spaced columns stay aligned.
                                Text(
                                    text = "", // Empty space for non-existent days
                                    modifier = Modifier.width(30.dp),
                                    color = Color.Transparent
                                )
                            } else {
                                // Every nonzero day is clickable whether or not it has history;
                                // hasHistory only picks the darker or lighter text color.
                                Text(
                                    text = "${day.day}",
                                    modifier = Modifier
                                        .width(30.dp) // Add clickable only to valid day text
                                        .clickable(
                                            onClick = DayClickAction(
                                                day,
                                                historyViewModel,
                                                activity,
                                                sessionId
                                            )
                                        ),
                                    color = if (day.hasHistory) textColor333 else textColor999,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }

            // Divider and month title
            lazyListScope.item {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = 30.dp)
                )
                Text(
                    text = stringResource(R.string.year_month_format, month.year, month.month + 1),
                    modifier = Modifier.padding(start = 20.dp, top = 20.dp, bottom = 5.dp)
                )
            }
        }
    }
}
