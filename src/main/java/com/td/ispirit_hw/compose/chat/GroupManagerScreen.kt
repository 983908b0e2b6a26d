/*
 * Runs the chat management screen for one group or discussion session. The session id from the
 * launching intent picks the label strings, and ChatViewModel's groupManagerState drives what is
 * drawn. onResume asks the view model to reload the group info, and EventBus ban events reload the
 * ban list, so changes reach the UI through that state flow. Member cells in a five-column grid
 * open profiles or the user picker. BottomMenu's toggles hand their state holders to suspend
 * helpers launched on lifecycleScope. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.td.ispirit_hw.compose.chat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.td.core.ext.getMMKVString
import com.td.core.util.ArrayUtil
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.UserInfoScreen
import com.td.ispirit_hw.compose.dialog.OkCancelDialog
import com.td.ispirit_hw.compose.widgets.BackTitleBar
import com.td.ispirit_hw.compose.widgets.ChatAvatar
import com.td.ispirit_hw.data.state.GroupInfoState
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.theme.backgroundColorFFF
import com.td.ispirit_hw.theme.textColor333
import com.td.ispirit_hw.theme.textColorFFF
import com.td.ispirit_hw.viewmodels.ChatViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GroupManagerScreen : ComponentActivity() {
    /**
     * Obtained through ViewModelProvider for this activity, so it survives configuration changes
     * and keeps groupManagerState between recreations.
     */
    lateinit var viewModel: ChatViewModel
    /**
     * Set once in onCreate and reused for every reload, ban lookup and profile intent.
     */
    lateinit var sessionId: String
    /**
     * Holds the keys of the ban map as of the latest composition and is read only by the avatar
     * click handler. Because it is a plain field, assigning it triggers no recomposition.
     */
    private var banArray: Set<Int> = setOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes "", which matches neither suffix below and so reaches finish().
        sessionId = intent.getStringExtra("sessionId") ?: ""

        viewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        // Events reach onMessageEvent only while registered, and this registration is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this)

        var groupMemberText = ""
        var groupNameText = ""
        // The suffix decides the wording only. For example, "12_imgroup" gets the group labels and
        // "12_lsgroup" gets the discussion labels.
        if (sessionId.endsWith("imgroup")) {
            groupMemberText = getString(R.string.group_member)
            groupNameText = getString(R.string.group_name)
        } else if (sessionId.endsWith("lsgroup")) {
            groupMemberText = getString(R.string.disc_member)
            groupNameText = getString(R.string.discname)
        } else {
            // finish() only asks for the activity to close. onCreate carries on, so setContent
            // below still runs with both labels empty.
            finish()
        }

        setContent {
            // Recomposes whenever the view model publishes a new GroupInfoState. Before the first
            // reload from onResume, it shows whatever the flow already holds.
            val groupInfo by viewModel.groupManagerState.collectAsState()
            // The dialog flags live across recompositions. The cancel buttons reset them here,
            // while the OK paths receive the holders and must reset them themselves.
            val showExit = remember {
                mutableStateOf(false)
            }
            val showDelete = remember {
                mutableStateOf(false)
            }

            // Reassigned on every recomposition so that a click handler reading it later sees the
            // ban keys from the state last drawn.
            banArray = groupInfo.banArray.keys

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (showExit.value) {
                    // ExitDiscClick builds the exit action and it is invoked at once. The showExit
                    // holder goes with it so the action can close the dialog.
                    OkCancelDialog(content = stringResource(R.string.tip_exit_disc), onOk = {
                        ExitDiscClick(this@GroupManagerScreen, showExit)()
                    }, onCancel = {
                        showExit.value = false
                    })
                }

                if (showDelete.value) {
                    // removeGroup receives showDelete for the same reason that the exit action
                    // receives showExit.
                    OkCancelDialog(content = stringResource(R.string.tip_delete_group), onOk = {
                        removeGroup(this@GroupManagerScreen, showDelete)
                    }, onCancel = {
                        showDelete.value = false
                    })
                }


                BackTitleBar(leftClick = {
                    backTitleAction(this@GroupManagerScreen)
                }, title = stringResource(R.string.chat_manager))

                // GroupManagerGrid returns a function over the grid's receiver scope. That
                // function is applied to this scope on the call inside, which fills the five fixed
                // columns.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5)
                ) {


                    GroupManagerGrid(groupNameText, groupInfo, groupMemberText, this@GroupManagerScreen, showExit, showDelete)(this)
                }
            }
        }
    }

    /**
     * Draws the settings rows for one GroupInfoState. Admin toggles, history search, the
     * do-not-disturb toggle and the delete or exit button depend on the current user's role and on
     * groupType. exitClick and deleteGroup come from the caller.
     */
    @Composable
    fun BottomMenu(groupInfo: GroupInfoState, exitClick: () -> Unit, deleteGroup: () -> Unit) {
        val context = LocalContext.current
        // remember is keyed on the matching groupInfo value, so these toggles follow groupInfo when
        // it changes later. The toggle functions receive the state holders and must update
        // them themselves.
        val banStatus = remember(groupInfo.banAll) {
            mutableStateOf(groupInfo.banAll)
        }

        val isNotDisturb = remember(groupInfo.isNotDisturb) {
            // isNotDisturb is a string, and only "1" counts as on. Any other value, including an
            // empty one, shows the toggle as off.
            mutableStateOf(groupInfo.isNotDisturb == "1")
        }

        val banPrivateMsg = remember(groupInfo.disablePrivateMessaging) {
            // disablePrivateMessaging is an integer, and only 1 counts as on.
            mutableStateOf(groupInfo.disablePrivateMessaging == 1)
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(start = 12.dp, top = 10.dp)
        ) {
            // The current user counts as an admin when they are the creator or are listed as a
            // manager. managerUserList holds string ids, so current_id 42 matches the entry "42".
            if ((groupInfo.creatorId == DataManager.current_id) || groupInfo.managerUserList.contains(DataManager.current_id.toString())) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .background(backgroundColorFFF)
                        .height(50.dp)
                        .padding(end = 20.dp)
                        .fillMaxWidth()
                ) {
                    Text(text = stringResource(R.string.ban_all))
                    Image(painter = painterResource(id = if (banStatus.value) R.mipmap.toggle_select_icon else R.mipmap.toggle_unselect_icon), contentDescription = "", modifier = Modifier.clickable {
                        // The toggle helpers are suspend calls, so they are launched on
                        // lifecycleScope. Passing banStatus lets the helper flip the icon.
                        lifecycleScope.launch {
                            toggleBanAll(groupInfo, this@GroupManagerScreen, banStatus)
                        }
                    })
                }

                // This row appears only inside the admin block and only when
                // AppUtil.checkVersion(13, 2) returns true.
                if (AppUtil.checkVersion(13, 2)) {
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .background(backgroundColorFFF)
                            .height(50.dp)
                            .padding(end = 20.dp)
                            .fillMaxWidth()
                    ) {
                        Text(text = stringResource(R.string.ban_private_msg))
                        Image(painter = painterResource(id = if (banPrivateMsg.value) R.mipmap.toggle_select_icon else R.mipmap.toggle_unselect_icon), contentDescription = "", modifier = Modifier.clickable {
                            lifecycleScope.launch {
                                togglePrivateMsgBan(this@GroupManagerScreen, banPrivateMsg)
                            }
                        })
                    }
                }
            }



            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(top = 10.dp)
                    .background(backgroundColorFFF)
                    .fillMaxWidth()
                    .padding(end = 20.dp)
                    .height(50.dp)
                    .clickable {
                        // Same pattern as the exit dialog: OpenHistoryAction returns an action,
                        // which is invoked at once on click.
                        OpenHistoryAction(context, this@GroupManagerScreen)()
                    }
            ) {
                Text(text = stringResource(R.string.search_chat_content))
                Image(painter = painterResource(id = R.mipmap.arrow_icon), contentDescription = "")
            }

            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .background(backgroundColorFFF)
                    .height(50.dp)
                    .padding(end = 20.dp)
                    .fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.group_not_remind))
                Image(painter = painterResource(id = if (isNotDisturb.value) R.mipmap.toggle_select_icon else R.mipmap.toggle_unselect_icon), contentDescription = "", modifier = Modifier.clickable {
                    lifecycleScope.launch {
                        // groupInfo is passed along with the holder, so the helper works from the
                        // state captured at this composition.
                        toggleNotDisturb(groupInfo, this@GroupManagerScreen, isNotDisturb)
                    }
                })
            }

            // Delete is offered only to the creator of a groupType 2 session. Exit is offered for
            // groupType 3 regardless of role, so a creator of a type 3 session sees exit rather
            // than delete.
            if (groupInfo.creatorId == DataManager.current_id && groupInfo.groupType == 2) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(end = 20.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(appBlue)
                        .clickable {
                            lifecycleScope.launch {
                                deleteGroup()
                            }
                        }
                ) {
                    Text(text = stringResource(R.string.delete_group), color = textColorFFF, fontSize = 18.sp)
                }
            }

            if (groupInfo.groupType == 3) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(end = 20.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(appBlue)
                        .clickable { exitClick() }
                ) {
                    Text(text = stringResource(R.string.exit_disc), color = textColorFFF, fontSize = 18.sp)
                }
            }
        }
    }

    /**
     * Draws one grid cell for userId. The name comes from DataManager.getUser and is empty when
     * the user is unknown. The entry -1 becomes the add button instead of an avatar.
     */
    @Composable
    fun UserItem(userId: Int) {
        val user = DataManager.getUser(userId)
        var userName = user?.user_name ?: ""
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(top = 10.dp)
        ) {
            Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                // -1 is the placeholder entry for the "add member" button
                if (userId == -1) {
                    userName = stringResource(R.string.add)
                    Image(painter = painterResource(id = R.mipmap.disc_add_user_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .height(46.dp)
                            .width(46.dp)
                            .clickable {
                                // The picker receives the current members minus the placeholder,
                                // converted to ints. For example, ["3", "7", "-1"] becomes [3, 7].
                                // Every other entry must be numeric, or Integer.parseInt throws.
                                selectUserlaunch.launch(ArrayUtil.toString(viewModel.groupManagerState.value.groupUserList.filter { it != "-1" }.map {
                                    Integer.parseInt(it)
                                }.toMutableList()))
                            })
                } else {
                    // The avatar is looked up by the one-to-one session form, for example "5_p2p"
                    // for user 5.
                    ChatAvatar(modifier = Modifier.clickable {
                        // While private messaging is disabled, tapping any avatar does nothing,
                        // for admins too.
                        if (viewModel.groupManagerState.value.disablePrivateMessaging == 1) {
                            return@clickable
                        }
                        val isCreator = viewModel.groupManagerState.value.creatorId == userId
                        val isManager = viewModel.groupManagerState.value.managerUserList.contains(userId.toString())
                        val idWithSessionId = ChatUtil.getIdWithSessionId(sessionId)
                        val type = ChatUtil.getTypeBySessionId(sessionId)
                        // A creator or manager target always gets the plain profile. Otherwise, an
                        // admin viewer gets the chat variant carrying the session id, type and ban
                        // flag, and everyone else gets the plain profile.
                        val intent = if (isCreator || isManager) {
                            UserInfoScreen.getUserInfoIntent(this@GroupManagerScreen, userId)
                        } else {
                            val isCurrentCreator = viewModel.groupManagerState.value.creatorId == DataManager.current_id
                            val isCurrentManager = viewModel.groupManagerState.value.managerUserList.contains(DataManager.current_id.toString())
                            if (isCurrentCreator || isCurrentManager) {
                                // This reads the banArray field, which holds the ban keys from the
                                // last composition and not a fresh query.
                                val isBan = banArray.contains(userId)
                                UserInfoScreen.getUserInfoIntent(this@GroupManagerScreen, userId, "chat", idWithSessionId, type, isBan)
                            } else {
                                UserInfoScreen.getUserInfoIntent(this@GroupManagerScreen, userId)
                            }
                        }

                        startActivity(intent)
                    }, sessionId = "${userId}_p2p")

                    // The mute badge follows the state, so a ban set on the profile shows when
                    // the refetch on resume brings it (the plain banArray field recomposes nothing).
                    if (viewModel.groupManagerState.collectAsState().value.banArray.containsKey(userId)) {
                        Image(painter = painterResource(id = R.mipmap.no_speak_icon), contentDescription = "", modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 15.dp)
                            .width(15.dp)
                            .height(15.dp))
                    }
                }
            }

            // For the placeholder cell, userName was replaced with the add label above, so the
            // button is captioned like a member.
            Text(text = userName, fontSize = 12.sp, color = textColor333, modifier = Modifier.padding(top = 10.dp))
        }
    }

    override fun onResume() {
        super.onResume()
        // The reload runs on every resume, so coming back from a profile or the user picker shows
        // the updated membership and bans.
        lifecycleScope.launch {
            viewModel.getGroupInfo(sessionId)
        }
    }


    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // Both ban events trigger the same narrower reload of the ban list only. Every other event
        // is ignored.
        when (event.event) {
            MessageEvent.Event.FORBIDSPEAK -> {
                lifecycleScope.launch {
                    // lifecycleScope runs on the main dispatcher, so the reload starts there
                    // whatever thread posted the event.
                    viewModel.getBan(sessionId)
                }
            }

            MessageEvent.Event.LIFTBAN -> {
                lifecycleScope.launch {
                    viewModel.getBan(sessionId)
                }
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        // Unregistering here balances the onCreate registration. Without it, EventBus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (getMMKVString(this, "mobile_sms") == "1") {
        }
    }

    /**
     * As a property initializer, this registers during construction, before the activity is
     * started, which registerForActivityResult requires.
     */
    private val selectUserlaunch = registerForActivityResult(SelectUserContract()) {
        // A result equal to "error" is dropped. Any other result goes to addSelectedUser, and the
        // next resume's reload then shows the new members.
        if (it == "error") {
            return@registerForActivityResult
        } else {
            lifecycleScope.launch {
                addSelectedUser(this@GroupManagerScreen, it)
            }
        }
    }
}
