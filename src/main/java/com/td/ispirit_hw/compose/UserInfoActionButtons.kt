/*
 * Draws a row of round image buttons for a user profile: chat, email and phone. The chat and email
 * buttons are left out for users that StringUtil.checkExist finds in the white list string read
 * from MMKV storage, and the chat button is also left out when AppUtil.hideChat() is true. Each
 * button's click is handled by an action object built from the screen and either the user id or
 * the user info state.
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

private class UserInfoActionButtons(
    private val userId: Int,
    private val screen: UserInfoScreen,
    private val userInfo: State<UserInfoState>,
) {

    /**
     * Because this extends ColumnScope, it can only be called inside a Column.
     */
    @Composable
    fun ColumnScope.Content() {
        // SpaceEvenly spreads whichever buttons are shown across the full width, so a hidden
        // button leaves no gap.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 22.dp, bottom = 22.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {

            // Users on the white list get no chat or email button
            val whiteList = getMMKVString("white_list_user", "")
            // The chat button needs both checks to pass: with hideChat() false and the user not in
            // the list it shows, and if either check fails it is left out.
            if (!AppUtil.hideChat() && !StringUtil.checkExist(whiteList, userId)) {
                ImageButton(
                    modifier = Modifier
                        .width(55.dp)
                        .height(55.dp),
                    onClick = OpenChatAction(screen = screen, userId = userId),
                    painter = painterResource(R.mipmap.user_info_msg),
                )
            }
            // The email button depends only on the white list, so it still shows when hideChat()
            // alone is true.
            if (!StringUtil.checkExist(whiteList, userId)) {
                ImageButton(
                    modifier = Modifier
                        .width(55.dp)
                        .height(55.dp),
                    onClick = OpenMailAction(screen = screen, userId = userId),
                    painter = painterResource(R.mipmap.user_info_email),
                )
            }
            // The phone button has no condition and always shows; its action is given the whole
            // userInfo State rather than userId.
            ImageButton(
                modifier = Modifier
                    .width(55.dp)
                    .height(55.dp),
                onClick = DialPhoneAction(screen = screen, userInfo = userInfo),
                painter = painterResource(R.mipmap.user_info_phone),
            )

        }
    }
}
