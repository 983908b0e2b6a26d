/*
 * Renders the user's info list inside a caller-supplied column, as one labeled row plus a divider
 * per entry. Content is an extension on ColumnScope, so it must be called from within a Column's
 * content lambda. Reading userInfo.value during composition makes the rows recompose when that
 * state changes. Entries named 手机 or 电话 show their value as an underlined link that uses
 * InfoItemClickAction with the hosting screen as its click handler.
 */
package com.td.ispirit_hw.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.data.state.UserInfoState
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.theme.textColor666

internal class InfoListContent(
    private val userInfo: State<UserInfoState>,
    private val screen: UserInfoScreen
) {

    @Composable
    fun ColumnScope.Content() {
        // Entries are drawn in list order; an empty infoList renders nothing.
        for (item in userInfo.value.infoList) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A fixed 50dp height keeps every row the same size whatever the text length, and
                // the 12dp side padding matches the divider below.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(start = 12.dp, end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Label and value both take weight 1f, so each gets half the row width: a
                    // 360dp-wide row minus 24dp of padding leaves 168dp for each.
                    Text(
                        text = item.name,
                        modifier = Modifier.weight(1f),
                        color = textColor666,
                        fontSize = 15.sp
                    )
                    // Only these two exact names get the clickable link style; any other name
                    // falls through to the plain text below.
                    if (item.name == "手机" || item.name == "电话") {
                        Text(
                            text = item.value,
                            modifier = Modifier
                                .weight(1f)
                                .clickable(onClick = InfoItemClickAction(item, screen)),
                            color = appBlue,
                            textDecoration = TextDecoration.Underline,
                            fontSize = 15.sp,
                            textAlign = TextAlign.End,
                        )
                    } else {
                        Text(
                            text = item.value,
                            modifier = Modifier
                                .weight(1f),
                            color = textColor666,
                            fontSize = 15.sp,
                            textAlign = TextAlign.End,
                        )
                    }
                }
                // The divider uses the same 12dp side inset as the row, so it lines up with the
                // text edges.
                HorizontalLine(modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 12.dp))
            }
        }
    }
}
