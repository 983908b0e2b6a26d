/*
 * Builds the body of the network-selection dialog from a list of saved addresses. Tapping a row
 * calls onSelected and then onDismiss, so the caller gets the choice before the dialog is asked to
 * close. The cancel button calls only onDismiss. The rows sit in a LazyColumn capped at 360dp that
 * scrolls when the addresses don't fit, between a title and the cancel button.
 */
package com.td.ispirit_hw.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.HorizontalLine
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.theme.backgroundColorFFF
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColor999
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem

/**
 * 网络选择弹窗的内容：每行一个已保存的网络地址（名称和地址），点击即选中并关闭弹窗；底部为取消按钮。
 */
@Composable
fun NetworkListDialogContent(
    addressList: List<NetworkAddressItem>,
    onSelected: (NetworkAddressItem) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColorFFF),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.network_setting),
            modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
            color = textColor333,
            fontSize = 16.sp
        )
        HorizontalLine(Modifier.fillMaxWidth())
        // heightIn sets only a maximum, so a short list shrinks to its content, and an empty one
        // takes no height at all.
        LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
            // itemsIndexed supplies the index that the divider check below needs.
            itemsIndexed(addressList) { index, item ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Called before onDismiss, so the selection is handled while the
                            // dialog is still shown.
                            onSelected(item)
                            onDismiss()
                        }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(text = item.name, color = textColor333, fontSize = 15.sp)
                    Text(text = item.ip, color = textColor999, fontSize = 13.sp)
                }
                // 行与行之间的分割线，最后一行之后不画
                if (index != addressList.lastIndex) {
                    // Three addresses have lastIndex 2, so dividers follow rows 0 and 1 only; a
                    // single address gets none.
                    HorizontalLine(Modifier.fillMaxWidth())
                }
            }
        }
        // Separates the list from the cancel button, even when the list is empty.
        HorizontalLine(Modifier.fillMaxWidth())
        TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
            Text("取消", color = appBlue)
        }
    }
}
