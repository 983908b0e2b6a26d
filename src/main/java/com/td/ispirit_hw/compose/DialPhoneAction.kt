/*
 * Function object that opens the phone dialer with the user's number, reading the current
 * UserInfoState value each time it is invoked.
 */
package com.td.ispirit_hw.compose

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.compose.runtime.State

import com.td.ispirit_hw.R
import com.td.ispirit_hw.data.state.UserInfoState

internal class DialPhoneAction(
    private val screen: UserInfoScreen,
    private val userInfo: State<UserInfoState>
) : () -> Unit {

    // 拨打电话
    override fun invoke() {
        // An empty number, or one equal to the hidden string resource, is skipped, so nothing
        // opens for a masked number.
        if (!TextUtils.isEmpty(userInfo.value.phone) && userInfo.value.phone != screen.getString(R.string.hidden) ) {
            val uri = Uri.parse("tel:" + userInfo.value.phone)
            // ACTION_DIAL only prefills the dialer; the user still places the call.
            val intent = Intent(Intent.ACTION_DIAL, uri)
            screen.startActivity(intent)
        }
    }
}
