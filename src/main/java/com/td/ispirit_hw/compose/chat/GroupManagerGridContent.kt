/*
 * Supplies the spans, content type and item lambdas for the group-manager grid: a full-width
 * header, one cell per member and a full-width footer. The header and footer functions return
 * composable lambdas instead of emitting UI themselves, so the grid's item calls can take them as
 * they are. The spans use maxLineSpan, so the header and footer fill a row whatever the column
 * count. The footer only sets the MutableState flags that the caller's confirmation dialogs
 * observe. Exiting or deleting happens only after those dialogs confirm.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.data.state.GroupInfoState
import com.td.ispirit_hw.theme.backgroundColorFFF
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColor999

/**
 * 群信息头占满一整行。
 */
internal val HeaderSpan: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }

/**
 * 底部菜单占满一整行。
 */
internal val FooterSpan: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }

/**
 * 成员格子都是同一种内容类型，便于网格复用。
 */
internal val UserContentType: (Any?) -> Any? = { "user" }

/**
 * 群信息头：群名称一行，成员标题和人数一行。
 */
internal fun groupInfoHeader(
    groupNameText: String,
    groupInfo: GroupInfoState,
    groupMemberText: String
): @Composable LazyGridItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Both rows share one layout: 50dp high, label at the start and value at the end through
        // SpaceBetween, on a white background.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColorFFF)
                .height(50.dp)
                .padding(start = 12.dp, end = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = groupNameText, color = textColor333, fontSize = 16.sp)
            Text(text = groupInfo.groupName, color = textColor999, fontSize = 16.sp)
        }
        // The only divider sits between the name row and the count row.
        HorizontalLine(Modifier.fillMaxWidth())
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColorFFF)
                .height(50.dp)
                .padding(start = 12.dp, end = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = groupMemberText, color = textColor333, fontSize = 16.sp)
            // The count comes from the state's groupUserCount, not from the number of member cells
            // in the grid.
            Text(text = groupInfo.groupUserCount.toString(), color = textColor999, fontSize = 16.sp)
        }
    }
}

/**
 * 成员之后的底部菜单。退出讨论组和解散群组都先打开各自的确认弹窗。
 */
internal fun FooterContent(
    screen: GroupManagerScreen,
    exitDialog: MutableState<Boolean>,
    deleteGroupDialog: MutableState<Boolean>,
    groupInfo: GroupInfoState
): @Composable LazyGridItemScope.() -> Unit = {
    screen.BottomMenu(
        groupInfo = groupInfo,
        exitClick = ExitClickAction { exitDialog.value = true },
        deleteGroup = { deleteGroupDialog.value = true }
    )
}
