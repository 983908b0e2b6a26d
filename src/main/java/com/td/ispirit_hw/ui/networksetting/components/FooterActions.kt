/*
 * Stateless footer for the address list: each control only calls the lambda passed for it, so the
 * caller decides what adding, confirming and opening VPN login do, and through
 * isSubmitButtonVisible whether the confirm button is laid out at all.
 */
package com.td.ispirit_hw.ui.networksetting.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.td.ispirit_hw.R
import com.td.ispirit_hw.theme.appBlue

/**
 * 地址列表底部：添加按钮、确认按钮（仅在有待提交的修改时显示）和登录VPN入口。
 */
@Composable
fun FooterActions(
    isSubmitButtonVisible: Boolean,
    onAddClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onOpenLoginVPN: () -> Unit
) {
    // spacedBy puts 12 dp only between children that are present, so without the confirm button
    // the VPN link moves up by the button's 44 dp plus one 12 dp gap, 56 dp in all.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 添加一条新的网络地址
        OutlinedButton(
            onClick = onAddClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            shape = RoundedCornerShape(5.dp)
        ) {
            // Both buttons share a 44 dp height and 5 dp corners so they stack as a matched pair;
            // this outlined one has blue text, the filled one below reverses the colours.
            Text(stringResource(R.string.add), color = appBlue, fontSize = 16.sp)
        }
        // 保存并返回
        if (isSubmitButtonVisible) {
            // Left out of composition when hidden, not disabled, so it takes no space and cannot
            // be clicked.
            Button(
                onClick = onSubmitClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(containerColor = appBlue)
            ) {
                Text(stringResource(R.string.ok), color = Color.White, fontSize = 16.sp)
            }
        }
        // 登录VPN
        Text(
            text = stringResource(R.string.setting_vpn),
            modifier = Modifier
                .clickable { onOpenLoginVPN() }
                .padding(8.dp),
            color = appBlue,
            fontSize = 14.sp
        )
    }
}
