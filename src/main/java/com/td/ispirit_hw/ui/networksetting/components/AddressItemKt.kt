/*
 * Renders one network address entry as a full-width card and picks an editable or a read-only view
 * from the item's isEdit flag. Both views get the same item, list position and event callback, so
 * user actions go back to the caller as NetworkUiEvent values tied to that position.
 */
@file:JvmName("AddressItemKt")

package com.td.ispirit_hw.ui.networksetting.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import com.td.ispirit_hw.ui.networksetting.viewmodel.NetworkUiEvent

@Composable
fun AddressItem(
    item: NetworkAddressItem,
    position: Int,
    onEvent: (NetworkUiEvent) -> Unit,
    modifier:Modifier=Modifier
){
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // Modifier order matters: the top padding comes before the background, so the 8dp gap
        // stays unpainted, while the later 8dp/4dp padding sits inside the white area.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .background(Color.White)
                .padding(8.dp, 4.dp)
        ) {
            if (item.isEdit)
                EditableAddressView(item, position, onEvent)
            else
                DisplayAddressView(item, position, onEvent)
        }
    }
}
