/*
 * Renders one chat search result row: a session avatar, the session name, an optional time stamp,
 * and a one-line message preview with an optional type label. ChatSearchItem is the entry point;
 * it places ChatAvatar on the left and, in a column beside it, the name and time over
 * TextChatSearchResult. The avatar and name are both looked up from the same sessionId, so a
 * caller only supplies the session, content, message type and time. The caller's itemclick runs
 * when the row is tapped.
 */
package com.td.ispirit_hw.compose.widgets

import android.text.TextUtils
import androidx.annotation.DimenRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.td.ispirit2019.chat.util.DateUtil
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColor999
import com.td.ispirit_hw.theme.textColorBD

@Composable
fun ChatAvatar(
    modifier: Modifier = Modifier,
    sessionId: String,
    @DimenRes width: Int = R.dimen.dp_48,
    @DimenRes height: Int = R.dimen.dp_48
) {
    // Picks the avatar from the string returned for the session. The four literal cases each draw
    // a bundled icon. Any other value is treated as an avatar name and loaded over the network.
    // All branches size the image from the same two dimension resources.
    when (val avatar = ChatUtil.getAvatarBySessionId(sessionId)) {
        "group" -> {
            Image(
                painter = painterResource(id = R.mipmap.icon_group),
                contentDescription = null,
                modifier = modifier
                    .width(dimensionResource(id = width))
                    .height(dimensionResource(id = height))
            )
        }

        "disc" -> {
            // Uses the same icon as the "group" case, so both kinds of session look alike.
            Image(
                painter = painterResource(id = R.mipmap.icon_group),
                contentDescription = null,
                modifier = modifier
                    .width(dimensionResource(id = width))
                    .height(dimensionResource(id = height))
            )
        }

        "1" -> { //女
            Image(
                painter = painterResource(id = R.mipmap.icon_woman),
                contentDescription = null,
                modifier = modifier
                    .width(dimensionResource(id = width))
                    .height(dimensionResource(id = height))
            )
        }

        "0" -> { //男
            Image(
                painter = painterResource(id = R.mipmap.icon_man),
                contentDescription = null,
                modifier = modifier
                    .width(dimensionResource(id = width))
                    .height(dimensionResource(id = height))
            )
        }

        else -> {
            // Builds the image URL from the login address, the avatar name and the current session
            // value. It clips the image to rounded corners, which only the remote branch gets.
            AsyncImage(
                model = AppUtil.getLoginIp() + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=" + avatar + "&DIRECT_VIEW=1&PHPSESSID=" + AppUtil.getSession(),
                contentDescription = null,
                modifier = modifier
                    .width(dimensionResource(id = width))
                    .height(dimensionResource(id = height))
                    .clip(RoundedCornerShape(45.dp))
            )
        }
    }
}

@Composable
fun TextChatSearchResult(content: String, msgType: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With fill set to false, the content takes no more than its 8 share of the width and may
        // be narrower. When the label is also shown, on a 300dp row the content gets at most 240dp
        // and the label, padding included, at most 60dp.
        Text(
            text = content,
            modifier = Modifier
                .padding()
                .weight(8f, false),
            color = textColor999,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Suffix label for file (2) and location (5) messages
        val typeLabel = when (msgType) {
            2 -> stringResource(id = R.string.file_s)
            5 -> stringResource(id = R.string.location_s)
            else -> ""
        }
        // For any other message type the label is empty and no second Text is added. The content
        // is then the only weighted child and may use the whole row width.
        if (!TextUtils.isEmpty(typeLabel)) {
            Text(
                text = typeLabel,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(2f, false),
                color = textColor999,
                fontSize = 12.sp
            )
        }
    }
}

@Composable
fun ChatSearchItem(
    sessionId: String,
    content: String,
    msgType: Int,
    showTime: Boolean,
    time: Int = 0,
    itemclick: () -> Unit
) {

    // The padding comes before height, so the item is 78dp of content plus a 6dp top gap, 84dp in
    // all. Because clickable is applied after padding, taps in that gap do not fire itemclick.
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 6.dp, end = 12.dp)
            .height(78.dp)
            .clickable { itemclick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses the default 48dp width and height from the dimension resources.
        ChatAvatar(sessionId = sessionId,)
        // The Box fills the row height below its 15dp top inset, so later children can be aligned
        // against its bottom edge.
        Box(modifier = Modifier.padding(start = 12.dp, top = 15.dp).fillMaxHeight() ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(top = 5.dp, bottom = 5.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // The name and the time share one Box: the name is aligned to the start and the
                // time to the end. The time's 10dp top padding moves it lower than the name.
                Box(modifier = Modifier.fillMaxWidth(),contentAlignment = Alignment.TopStart) {
                    Text(
                        text = DataManager.getNameBySessionId(sessionId),
                        modifier = Modifier.align(Alignment.CenterStart).height(24.dp),
                        color = textColor333,
                        fontSize = 16.sp,
                        textAlign = TextAlign.End,
                        maxLines = 1,
                    )
                    // When showTime is false, time is never read, so its default of 0 does no
                    // harm.
                    if (showTime)
                        Text(
                            text = DateUtil.formatTimestamps(time),
                            modifier = Modifier.align(Alignment.CenterEnd).padding(top = 10.dp),
                            color = textColorBD,
                            fontSize = 11.sp,
                            maxLines = 1,
                        )
                }
                TextChatSearchResult(
                    content = content,
                    msgType = msgType,
                    modifier = Modifier.height(24.dp)
                )
            }
            // HorizontalLine is aligned to the bottom of the Box, beneath the 48dp text column,
            // and not inside it.
            HorizontalLine(modifier = Modifier.align(Alignment.BottomStart).padding(top = 6.dp))
        }
    }
}
