/*
 * Holds one shared composable lambda that draws the user-info "more" mipmap as an Icon, with no
 * tint and no content description.
 */
package com.td.ispirit_hw.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.td.ispirit_hw.R

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsUserInfoScreenKt {
    val `lambda-1`: @Composable () -> Unit =
        { Icon(painterResource(R.mipmap.user_info_more), null, tint = Color.Unspecified) }
}
