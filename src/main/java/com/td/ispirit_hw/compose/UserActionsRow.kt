/*
 * Draws a full-width row of up to three 55 dp image buttons for a user profile: chat, e-mail and
 * phone. The stored white-list string and AppUtil.hideChat() decide whether the first two appear,
 * and the phone button is always drawn. Each click handler is an action object built from the
 * screen and either the user id or the user info state.
 */
package com.td.ispirit_hw.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.td.core.ext.getMMKVString
import com.td.core.util.StringUtil
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.ImageButton
import com.td.ispirit_hw.data.state.UserInfoState

@Composable
internal fun ColumnScope.UserActionsRow(userId: Int, screen: UserInfoScreen, userInfo: State<UserInfoState>) {
    // SpaceEvenly puts equal gaps around however many buttons pass the checks, so when only the
    // phone button is left it sits centred in the row.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 22.dp, bottom = 22.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
        // Read again on each composition, falling back to an empty string when the key is absent.
        val whiteListUser = getMMKVString("white_list_user", "")
        // Users on the white list get neither the chat nor the e-mail button
        if (!AppUtil.hideChat() && !StringUtil.checkExist(whiteListUser, userId)) {
            ImageButton(
                modifier = Modifier
                    .width(55.dp)
                    .height(55.dp),
                onClick = OpenChatAction(screen = screen, userId = userId),
                painter = painterResource(R.mipmap.user_info_msg)
            )
        }
        if (!StringUtil.checkExist(whiteListUser, userId)) {
            ImageButton(
                modifier = Modifier
                    .width(55.dp)
                    .height(55.dp),
                onClick = OpenMailAction(screen = screen, userId = userId),
                painter = painterResource(R.mipmap.user_info_email)
            )
        }
        // Drawn without a condition; it takes the State holder itself, so this function never
        // reads the current user info.
        ImageButton(
            modifier = Modifier
                .width(55.dp)
                .height(55.dp),
            onClick = DialPhoneAction(screen = screen, userInfo = userInfo),
            painter = painterResource(R.mipmap.user_info_phone)
        )
    }
}
