/*
 * Renders the user's info entries as a scrolling list of label and value rows, each followed by a
 * divider line. It reads the list through a State holder, so Compose recomposes the list when that
 * state changes. Rows labelled 手机 or 电话 show their value as an underlined blue link that sends the
 * number to the dialer through the screen. All other values are plain grey text.
 */
package com.td.ispirit_hw.compose

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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

/**
 * Holds the observed user-info state and the screen that serves as the context for launching
 * activities from rows.
 */
internal class UserInfoContent(
    private val userInfo: State<UserInfoState>,
    private val screen: UserInfoScreen,
) {
    /**
     * 用户信息列表
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        LazyColumn {
            // Emits one row group per entry in infoList, so an empty list renders nothing.
            items(userInfo.value.infoList) { item ->
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Each row is a fixed 50dp tall, and the label and value each take weight 1f,
                    // so they split the width equally with the value right-aligned.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(start = 12.dp, end = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Text(
                            modifier = Modifier.weight(1f),
                            text = item.name,
                            color = textColor666,
                            fontSize = 15.sp
                        )

                        // Only these two exact label strings get the dial link, so any other label
                        // is shown as plain text, even if its value is a number.
                        if (item.name == "手机" ||
                            item.name == "电话"
                        ) {
                            // 点击可以拨打电话，设置蓝色字体
                            Text(
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable {
                                        // The value is appended unchanged after the tel: scheme,
                                        // so a value of 010-1234 gives tel:010-1234.
                                        val uri =
                                            Uri.parse("tel:" + item.value)
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // rather than placing the call directly.
                                        val intent =
                                            Intent(
                                                Intent.ACTION_DIAL,
                                                uri
                                            )
                                        // Starts the dialer from the enclosing screen, which acts
                                        // as the launching context.
                                        this@UserInfoContent.screen.startActivity(
                                            intent
                                        )
                                    },
                                text = item.value,
                                color = appBlue,
                                fontSize = 15.sp,
                                textDecoration = TextDecoration.Underline,
                                textAlign = TextAlign.End
                            )
                        } else {
                            // Non-phone values keep the label's grey colour and font size so that
                            // both columns match.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = item.value,
                                color = textColor666,
                                fontSize = 15.sp,
                                textAlign = TextAlign.End
                            )
                        }
                    }

                    // Draws a divider under each row, inset by the same 12dp as the row content.
                    HorizontalLine(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 12.dp, end = 12.dp),
                    )
                }
            }
        }
    }
}
