package com.td.ispirit_hw.compose

import android.content.Intent
import android.net.Uri

import com.td.ispirit_hw.data.state.InfoItem

internal class InfoItemClickAction(
    private val item: InfoItem,
    private val screen: UserInfoScreen
) : () -> Unit {

    // 点击号码打开拨号界面
    override fun invoke() {
        // ACTION_DIAL only prefills the dialer with the row's value; the user places the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.value))
        screen.startActivity(intent)
    }
}
