/*
 * One cell of a month grid; day 0 marks a blank padding cell.
 */
package com.td.ispirit2019.chat.history.model

data class CalendarData(val day: Int) {
    var hasHistory = false
    var format = ""
}
