/*
 * Builds a user-info screen as an extension on UserInfoScreen: a header bar with a back icon, a
 * title and an optional menu button, then a scrolling column of white cards showing the user's
 * name and id. The name comes from viewModel.userInfoState, so every new state redraws the cards
 * and the removal prompt. Two remembered flags drive the dialogs. Tapping the menu button sets
 * showMenu. Picking the ban item toggles the blacklist at once. Picking remove sets
 * showRemoveDialog, and confirming that dialog removes the session and closes the screen.
 */
package com.td.ispirit_hw.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.td.ispirit2019.manager.DataManager
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.dialog.ListDialog
import com.td.ispirit_hw.compose.dialog.ListDialogItem
import com.td.ispirit_hw.compose.dialog.OkCancelDialog
import com.td.ispirit_hw.compose.widgets.BackIcon
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.viewmodels.ChatViewModel
import com.td.ispirit_hw.viewmodels.MainViewModel

/**
 * The dialogs are emitted before the header and cards and only while their flag is true. The
 * Column's top padding reuses the header's dp_50 height, so changing one without the other shifts
 * the cards against the bar.
 */
@Composable
internal fun UserInfoScreen.UserInfoContent(
    viewModel: MainViewModel,
    chatViewModel: ChatViewModel,
    userId: Int,
    action: String
) {
    // collectAsState subscribes to the flow, and each emitted value triggers recomposition with
    // the latest name.
    val state by viewModel.userInfoState.collectAsState()
    // remember keeps these flags across recompositions only, so an open dialog is not restored
    // after the composition is recreated.
    val showMenu = remember { mutableStateOf(false) }
    val showRemoveDialog = remember { mutableStateOf(false) }
    if (showRemoveDialog.value) {
        // The prompt text is formatted with the current state.name. On OK the dialog is closed
        // first, then the session for userId is removed, PartnerRemoveEvent is posted and the
        // screen finishes.
        OkCancelDialog(content = stringResource(R.string.tip_remove_user, state.name), onOk = {
            showRemoveDialog.value = false
            chatViewModel.removeSession(userId)
            eventBus.post(PartnerRemoveEvent(userId))
            finish()
        }) {
            // Cancel only hides the prompt and leaves the session untouched.
            showRemoveDialog.value = false
        }
    }
    if (showMenu.value) {
        // The click handler below matches on list position: index 0 is the ban toggle and index 1
        // is remove. Reordering these items means updating those checks.
        ListDialog(
            arrayListOf(
                ListDialogItem(
                    R.mipmap.no_speak_icon,
                    if (disable) getString(R.string.cancel_ban) else getString(R.string.ban)
                ),
                ListDialogItem(R.mipmap.delete_icon, getString(R.string.remove)),
            ), {
                // Index 1 does nothing directly beyond raising the confirmation flag.
                if (it == 1) {
                    // removal is confirmed in a separate dialog
                    showRemoveDialog.value = true
                } else if (it == 0) {
                    // Both calls use !disable before the flip. For example, with disable false,
                    // addBlackList(userId, true) runs, UserDisableEvent(userId, true) is posted,
                    // and disable then becomes true, so the next menu shows cancel_ban.
                    chatViewModel.addBlackList(userId, !disable)
                    eventBus.post(UserDisableEvent(userId, !disable))
                    disable = !disable
                }
                // Every selection closes the menu, including remove, where the confirmation dialog
                // takes over.
                showMenu.value = false
            }
        ) {
            // Dismissing the menu without a choice just hides it.
            showMenu.value = false
        }
    }
    Box(
        modifier = Modifier
            .background(appBlue)
            .height(dimensionResource(R.dimen.dp_50))
            .padding(end = dimensionResource(R.dimen.dp_12))
            .fillMaxWidth(), contentAlignment = Alignment.Center
    ) {
        // Back closes the screen the same way a confirmed removal does.
        BackIcon({
            finish()
        }, Modifier.align(Alignment.CenterStart))
        Text(
            text = stringResource(id = R.string.user_info),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 18.sp
        )
        // the menu is only offered in a chat with someone else
        if (action == "chat" && userId != DataManager.current_id) {
            // This only raises the flag; the ListDialog above renders on the next recomposition.
            IconButton(onClick = { showMenu.value = true },
                Modifier.align(Alignment.CenterEnd),
                content = {
                    Icon(
                        Icons.Default.MoreVert,
                        "",
                        tint = Color.White
                    )
                })
        }
    }
    Column(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.dp_50))
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first card uses this value; the other two build an equal 15.dp shape of their
        // own.
        val shape = RoundedCornerShape(15.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 10.dp, end = 12.dp),
            shape = shape,
            colors = CardDefaults.cardColors(
                containerColor = Color.White,
                contentColor = Color.White,
                disabledContainerColor = Color.White,
                disabledContentColor = Color.White
            )
        ) {
            // The first card shows the name, with the numeric userId under it in gray.
            Text(
                text = state.name,
                modifier = Modifier.padding(12.dp),
                color = Color.Black,
                fontSize = 16.sp
            )
            Text(
                text = userId.toString(),
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                color = Color.Gray,
                fontSize = 14.sp
            )
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 10.dp, end = 12.dp),
            shape = RoundedCornerShape(15.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White,
                contentColor = Color.White,
                disabledContainerColor = Color.White,
                disabledContentColor = Color.White
            )
        ) {
            // The second card puts the user_info label above the name.
            Text(
                text = getString(R.string.user_info),
                modifier = Modifier.padding(12.dp),
                color = Color.Gray,
                fontSize = 14.sp
            )
            Text(
                text = state.name,
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                color = Color.Black,
                fontSize = 16.sp
            )
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 10.dp, end = 12.dp),
            shape = RoundedCornerShape(15.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White,
                contentColor = Color.White,
                disabledContainerColor = Color.White,
                disabledContentColor = Color.White
            )
        ) {
            // While disable is true, the ban string replaces the name on this card's first line.
            Text(
                text = if (disable) getString(R.string.ban) else state.name,
                modifier = Modifier.padding(12.dp),
                color = Color.Black,
                fontSize = 16.sp
            )
            Text(
                text = userId.toString(),
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                color = Color.Gray,
                fontSize = 14.sp
            )
        }
    }
}
