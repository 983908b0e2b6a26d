/*
 * Renders one network address entry as a white row showing its name, ip, im address with port, and
 * user name, next to a 24dp "more" icon button. Tapping the button sets the local showMenu flag,
 * which opens a dialog with an edit row and a delete row. Each row sends a NetworkUiEvent with the
 * entry's position to onEvent and then closes the dialog. The composable holds no list data: the
 * caller supplies the item, its index and the handler, and acts on the events.
 */
package com.td.ispirit_hw.ui.networksetting.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.td.ispirit_hw.R
import com.td.ispirit_hw.theme.lineColor
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import com.td.ispirit_hw.ui.networksetting.viewmodel.NetworkUiEvent

@Composable
fun DisplayAddressView(item: NetworkAddressItem, position: Int, onEvent: (NetworkUiEvent) -> Unit) {
    // remember keeps this flag across recompositions, but it resets to false whenever this
    // composable leaves composition, so an open menu is not restored.
    var showMenu by remember {
        mutableStateOf(false)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left after the fixed 24dp button, so long
        // text wraps instead of pushing the button out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = item.name, color = textColor333, fontSize = 16.sp)
            Text(text = item.ip, color = textColor333, fontSize = 16.sp)
            Text(text = "${item.imIp}:${item.imPort}", color = textColor333, fontSize = 16.sp)
            // A null userName still renders an empty Text, so every row keeps four text lines.
            Text(text = item.userName ?: "", color = textColor333, fontSize = 16.sp)
        }
        IconButton(
            onClick = {
                showMenu = true
            },
            modifier = Modifier.size(24.dp)
        ) {
            // Color.Unspecified leaves the bitmap's own colours untinted instead of applying the
            // content colour.
            Icon(
                painter = painterResource(R.mipmap.more_icon),
                contentDescription = "更多",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        }
    }


    // The dialog is composed only while the flag is true, so clearing the flag is what removes it.
    if (showMenu) {
        // Back press or a tap outside the dialog clears the flag and closes the menu without
        // sending any event.
        Dialog(onDismissRequest = { showMenu = false }) {
            Column(
                modifier = Modifier
                    .background(Color.White, shape = RoundedCornerShape(12.dp))
                    .padding(vertical = 8.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clickable {
                            // Only the index is sent, so the caller must resolve it against the
                            // same list order used to build this row.
                            onEvent(NetworkUiEvent.EditItem(position))
                            // The dialog closes after the event is dispatched, so a handler that
                            // removes this row still runs first.
                            showMenu = false
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.mipmap.edit_icon),
                        contentDescription = "编辑",
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(16.dp))

                    Text(
                        text = "编辑",
                        fontSize = 16.sp
                    )
                }

                // The thin divider separates the edit action from the delete action.
                HorizontalDivider(
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                    thickness = 0.5.dp,
                    color = lineColor
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clickable {
                            // Same pattern as edit: the position is passed to the caller, which
                            // performs the actual removal.
                            onEvent(NetworkUiEvent.DeleteItem(position))
                            showMenu = false
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(R.mipmap.delete_icon),
                        contentDescription = "删除",
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        text = "删除",
                        fontSize = 16.sp
                    )
                }
            }
        }
    }

}
