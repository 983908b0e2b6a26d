/*
 * Compose building blocks for the user-info page: a page frame with a blue title bar laid over the
 * content, the "more" menu and remove-confirmation dialogs, and the profile content with its info
 * list and action row. The profile composables read the hosting UserInfoScreen from LocalContext
 * and take the user's data as a State<UserInfoState> from the caller. RemoveUserDialog reads the
 * name from MainViewModel's userInfoState instead. MoreActionDialog labels its first item from the
 * screen's disable flag. The bar's height and the content's top padding both come from
 * WeworkTheme.dimens.topBarHeight, so changing it moves both together.
 */
package com.td.ispirit_hw.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.dialog.ListDialog
import com.td.ispirit_hw.compose.dialog.ListDialogItem
import com.td.ispirit_hw.compose.dialog.OkCancelDialog
import com.td.ispirit_hw.compose.widgets.BackIcon
import com.td.ispirit_hw.compose.widgets.ChatAvatar
import com.td.ispirit_hw.data.state.UserInfoState
import com.td.ispirit_hw.theme.F3F3F3F3
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColor666
import com.td.ispirit_hw.viewmodels.MainViewModel

/**
 * 页面背景：内容铺满整页，蓝色标题栏（返回键、标题，showMore 时右侧为"更多"按钮）压在内容上方，
 * 所以内容需要自己留出 WeworkTheme.dimens.topBarHeight 的上边距。
 */
@Composable
fun MainBackground(
    title: String,
    showMore: Boolean,
    onFinish: () -> Unit,
    onToMore: () -> Unit,
    content: @Composable () -> Unit
) {
    // Children of a Box stack in call order, so whatever is called later paints on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(F3F3F3F3)
    ) {
        // Drawn before the bar, so the bar covers the top of the content; swapping these two calls
        // would hide the bar under the content.
        content()
        // The three children are placed with align rather than in a Row, so the title stays
        // centred whether or not the more button is shown.
        Box(
            modifier = Modifier
                .background(appBlue)
                .height(WeworkTheme.dimens.topBarHeight)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            BackIcon(onFinish, Modifier.align(Alignment.CenterStart))
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 18.sp
            )
            if (showMore) {
                IconButton(
                    onClick = onToMore,
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    // Color.Unspecified keeps the icon's own colours instead of tinting it.
                    Icon(painterResource(R.mipmap.user_info_more), null, tint = Color.Unspecified)
                }
            }
        }
    }
}

/**
 * "更多"菜单：0 为禁言（已禁言时为解除禁言），1 为移出。选中项的序号交给 onConfirm，
 * 点击弹窗外或返回键时调用 onCancel。
 */
@Composable
fun MoreActionDialog(onConfirm: (Int) -> Unit, onCancel: () -> Unit) {
    // With the as? cast, any other context gives null, disable falls back to false and the first
    // item reads as ban.
    val screen = LocalContext.current as? UserInfoScreen
    val disable = screen?.disable ?: false
    // onConfirm receives the position in this list, so reordering the items changes what 0 and 1
    // mean to callers.
    ListDialog(
        arrayListOf(
            ListDialogItem(
                R.mipmap.no_speak_icon,
                if (disable) stringResource(R.string.cancel_ban) else stringResource(R.string.ban)
            ),
            ListDialogItem(R.mipmap.delete_icon, stringResource(R.string.remove)),
        ),
        onConfirm,
        onCancel
    )
}

/**
 * 移出成员前的确认弹窗，提示中带上正在查看的用户的名字。
 */
@Composable
fun RemoveUserDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    // The activity-scoped view model that UserInfoScreen loads the user into.
    val state by viewModel<MainViewModel>().userInfoState.collectAsState()
    // The name is formatted into the string resource and recomposes whenever userInfoState emits,
    // so it follows changes while the dialog is open.
    OkCancelDialog(
        content = stringResource(R.string.tip_remove_user, state.name),
        onOk = onConfirm,
        onCancel = onCancel
    )
}

/**
 * 从入口 action 打开的用户信息（action 为 "chat" 时从群成员列表打开，"更多"菜单作用于本群），
 * 内容与 UserInfoScreen 相同，并留出标题栏的高度。
 */
@Composable
fun UserInfoScreenBelowTopBar(userType: MutableState<String>, userInfo: State<UserInfoState>, action: String) {
    // Uses the same dimens value as the bar in MainBackground, so the first row starts right below
    // the bar.
    Column(Modifier.padding(top = WeworkTheme.dimens.topBarHeight)) {
        UserInfoScreen(userType = userType, userInfo = userInfo)
    }
}

/**
 * 用户信息内容：头像、姓名、性别、职务、部门、签名，信息列表，以及聊天/邮件/电话按钮。
 * 需要在 UserInfoScreen 中使用，用户ID取自它的 intent。
 */
@Composable
fun UserInfoScreen(userType: MutableState<String>, userInfo: State<UserInfoState>) {
    // A hard cast that throws ClassCastException if this composable runs in any other context.
    val screen = LocalContext.current as UserInfoScreen
    // Read once and remembered, so recompositions don't re-read the intent; the id feeds both the
    // avatar session and the action row.
    val userId = remember { screen.intent.getIntExtra("user_id", 1) }
    // Reading value here subscribes this composable to userInfo, so every new state recomposes the
    // whole page.
    val state = userInfo.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar is keyed by the p2p session id, for example user 12 gives "12_p2p".
            ChatAvatar(sessionId = "${userId}_p2p", width = R.dimen.dp_50, height = R.dimen.dp_50)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = state.name, color = textColor333, fontSize = 18.sp)
                    // The view model gives the sex as the localised word, so it is compared with
                    // the same strings.
                    if (state.sex == stringResource(R.string.man) || state.sex == stringResource(R.string.woman)) {
                        // Only the two localised values reach this point; any other string, empty
                        // included, shows no icon.
                        Image(
                            painter = painterResource(
                                if (state.sex == stringResource(R.string.man)) R.mipmap.icon_man else R.mipmap.icon_woman
                            ),
                            contentDescription = state.sex,
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .size(16.dp)
                        )
                    }
                }
                // An empty job or department is left out instead of leaving a blank line.
                if (state.roleOrJob.isNotEmpty()) {
                    Text(text = state.roleOrJob, color = textColor666, fontSize = 14.sp)
                }
                if (state.dept.isNotEmpty()) {
                    Text(text = state.dept, color = textColor666, fontSize = 14.sp)
                }
            }
        }
        // The signature row is omitted entirely when empty, so the white header area ends at the
        // avatar row.
        if (state.signture.isNotEmpty()) {
            Text(
                text = state.signture,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                color = textColor666,
                fontSize = 14.sp
            )
        }
        // Grey gap between the header block and the info list, showing the F3F3F3F3 page
        // background.
        Spacer(Modifier.height(10.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // Content is a member of InfoListContent, so with() makes it callable here, inside the
            // white column.
            with(InfoListContent(userInfo, screen)) {
                Content()
            }
        }
        // Placed inside the scrolling column after the info list, so the buttons scroll with the
        // content.
        UserActionsRow(userId, screen, userInfo)
    }
}
