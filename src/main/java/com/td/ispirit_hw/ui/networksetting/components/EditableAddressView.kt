/*
 * Renders a stateless Compose form for one network address entry, chosen by its list position.
 * Every displayed value comes from the passed item, and every keystroke or tap is only reported
 * upward as a NetworkUiEvent carrying that position. A field therefore changes on screen only
 * after the caller applies the event and recomposes with an updated item. Field updates are keyed
 * by the strings "name", "ip", "imIp", "imPort", "userName" and "password", which must match what
 * the event handler expects. Editing the IP also copies it into the IM address until the IM
 * address has been edited by hand.
 */
package com.td.ispirit_hw.ui.networksetting.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.td.ispirit_hw.R
import com.td.ispirit_hw.theme.lineColor
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem
import com.td.ispirit_hw.ui.networksetting.viewmodel.NetworkUiEvent

/**
 * position is passed unchanged into every event, so it must be the index of item in the list that
 * the event handler updates.
 */
@Composable
fun EditableAddressView(
    item: NetworkAddressItem,
    position: Int,
    onEvent: (NetworkUiEvent) -> Unit
) {
    val editBoxBg = Color.White
    val editBoxPadding = 16.dp

    // Copying the ambient text style keeps its other settings but sets the entered text to 16sp in
    // textColor333, while the row labels use 15sp.
    val textStyle = LocalTextStyle.current.copy(color = textColor333, fontSize = 16.sp)
    // Borderless, transparent fields
    val colors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent
    )

    // The white background and 16dp padding frame the whole form, and each divider reuses the same
    // 16dp as top padding to space the rows evenly.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(editBoxBg)
            .padding(editBoxPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("网络名称:", modifier = Modifier.width(80.dp), color = textColor333, fontSize = 15.sp)
            // Each label is 80dp wide, so every input starts at the same x position.
            OutlinedTextField(
                value = item.name,
                onValueChange = { onEvent(NetworkUiEvent.UpdateAddressField(position, "name", it)) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = textStyle,
                colors = colors,
                singleLine = true,
                maxLines = 1
            )
        }
        HorizontalDivider(modifier = Modifier.padding(top = editBoxPadding), thickness = 0.5.dp, color = lineColor)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("网络IP:", modifier = Modifier.width(80.dp), color = textColor333, fontSize = 15.sp)
            OutlinedTextField(
                value = item.ip,
                onValueChange = {
                    onEvent(NetworkUiEvent.UpdateAddressField(position, "ip", it))
                    // Auto-sync IM IP
                    if (!item.isImIpManuallyChanged) {
                        onEvent(NetworkUiEvent.UpdateAddressField(position, "imIp", it))
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = textStyle,
                colors = colors,
                singleLine = true,
                maxLines = 1
            )
        }
        HorizontalDivider(modifier = Modifier.padding(top = editBoxPadding), thickness = 0.5.dp, color = lineColor)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("IM地址:", modifier = Modifier.width(80.dp), color = textColor333, fontSize = 15.sp)
            // Every edit here, even clearing the field, sends the new value and then marks the IM
            // address as manually changed, which stops the IP field from overwriting it.
            // weight(1f) lets this field take only the width left after the 10dp colon and the
            // 100dp port field, so the port stays visible.
            OutlinedTextField(
                value = item.imIp,
                onValueChange = {
                    onEvent(NetworkUiEvent.UpdateAddressField(position, "imIp", it))
                    onEvent(NetworkUiEvent.MarkImIpManuallyChanged(position))
                },
                modifier = Modifier.weight(1f),
                textStyle = textStyle,
                colors = colors,
                singleLine = true,
                maxLines = 1
            )
            Text(":", modifier = Modifier.width(10.dp), color = textColor333, fontSize = 15.sp)
            // KeyboardType.Number only selects the soft keyboard layout. The text is forwarded
            // exactly as typed, as a string, and nothing here converts or filters it.
            OutlinedTextField(
                value = item.imPort,
                onValueChange = {
                    onEvent(NetworkUiEvent.UpdateAddressField(position, "imPort", it))
                },
                modifier = Modifier.width(100.dp),
                textStyle = textStyle,
                colors = colors,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                maxLines = 1
            )
        }
        HorizontalDivider(modifier = Modifier.padding(top = editBoxPadding), thickness = 0.5.dp, color = lineColor)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("用户名:", modifier = Modifier.width(80.dp), color = textColor333, fontSize = 15.sp)
            // A null userName is shown as an empty field. The first edit sends a non-null string
            // in its place.
            OutlinedTextField(
                value = item.userName ?: "",
                onValueChange = {
                    onEvent(NetworkUiEvent.UpdateAddressField(position, "userName", it))
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = textStyle,
                colors = colors,
                singleLine = true,
                maxLines = 1
            )
        }
        HorizontalDivider(modifier = Modifier.padding(top = editBoxPadding), thickness = 0.5.dp, color = lineColor)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("密码:", modifier = Modifier.width(80.dp), color = textColor333, fontSize = 15.sp)
            // item.showPassword decides whether the password is masked. The trailing button only
            // sends a toggle event, so the mask changes once the caller returns an item with the
            // flag flipped.
            OutlinedTextField(
                value = item.password ?: "",
                onValueChange = {
                    onEvent(NetworkUiEvent.UpdateAddressField(position, "password", it))
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = textStyle,
                colors = colors,
                visualTransformation = if (item.showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = {
                        onEvent(NetworkUiEvent.TogglePasswordVisibility(position))
                    }) {
                        // The icon resource and its content description are chosen from the same
                        // flag as the mask, so they always switch together.
                        Icon(
                            painter = painterResource(
                                id = if (item.showPassword) R.mipmap.login_password_show else R.mipmap.login_password_un_show
                            ),
                            contentDescription = if (item.showPassword) "显示密码" else "隐藏密码"
                        )
                    }
                },
                singleLine = true,
                maxLines = 1
            )
        }
    }
}
