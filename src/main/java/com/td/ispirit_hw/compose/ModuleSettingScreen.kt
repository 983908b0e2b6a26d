/*
 * Builds a screen where the user hides or shows each home-screen module. The activity loads the
 * module list and the saved hidden-id string once in onCreate, then hands both to
 * ModuleSettingContent. That composable keeps the hidden ids as a Compose state set and draws one
 * row per module: an icon from a remote link or a bundled mipmap, the name, and a toggle. Each
 * toggle updates the state, writes the joined ids back under the same MMKV key, passes them to
 * MainViewModel and posts a HomeRefreshEvent. Other screens can then react to the change.
 */
package com.td.ispirit_hw.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import coil.compose.AsyncImage
import com.td.core.ext.getMMKVString
import com.td.core.ext.putMMKVString
import com.td.ispirit2019.event.HomeRefreshEvent
import com.td.ispirit2019.model.HomeAppEntity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.widgets.BackIcon
import com.td.ispirit_hw.theme.appBlue
import com.td.ispirit_hw.viewmodels.MainViewModel
import org.greenrobot.eventbus.EventBus

/**
 * Shows the module settings and closes itself through the back icon.
 */
class ModuleSettingScreen : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes MainViewModel to this activity, and the same instance is
        // passed down for the toggle callbacks.
        val mainViewModel = ViewModelProvider(this)[MainViewModel::class.java]

        // 初始化数据
        val homeData = mainViewModel.getHomeData(true)
        // The "hide_icon" key is the same one the toggle writes, so reopening the screen restores
        // the last choices; both values are read once here, so the list is not reloaded while the
        // screen is open.
        val hideApp = getMMKVString("hide_icon")


            setContent {
                ModuleSettingContent(
                    homeData,
                    hideApp,
                    mainViewModel,
                    { finish() }
                )
            }
    }
}

/**
 * Renders a blue title bar with a back button and a scrollable list with one row per appStore
 * entry; hideApp seeds the state only on first composition.
 */
@Composable
fun ModuleSettingContent(
    appStore: List<HomeAppEntity>,
    hideApp: String,
    viewModel: MainViewModel,
    backClick: () -> Unit
) {
    val context = LocalContext.current
    // Comma-separated appIds become a set, so membership checks ignore order and duplicates
    // collapse; remember keeps later hideApp values from overwriting toggles.
    val hidden = remember { mutableStateOf(hideApp.split(",").toSet()) }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .background(color = appBlue)
                .height(dimensionResource(R.dimen.dp_50))
                .padding(end = dimensionResource(R.dimen.dp_12))
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            BackIcon(backClick, Modifier.align(Alignment.CenterStart))
            Text(
                text = "模块设置",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 18.sp
            )
        }

        Column(
            modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isHide is computed per row from the current set, so any toggle that replaces
            // hidden.value recomposes every row with fresh flags.
            appStore.forEach { homeAppEntity ->
                val name = homeAppEntity.appName
                val isHide = hidden.value.contains(homeAppEntity.appId)
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A remote icon link takes precedence over a bundled mipmap icon
                    var resID = context.resources.getIdentifier(homeAppEntity.appId.lowercase(), "mipmap", "com.td.ispirit_hw")
                    // getIdentifier returns 0 when no mipmap matches the lowercased appId; a
                    // non-empty appIconLink forces -1 so the remote branch wins even when a mipmap
                    // exists.
                    if (homeAppEntity.appIconLink.count() > 0) {
                        resID = -1
                    }
                    if (resID == -1 || resID == 0) {
                        // The session id is appended with "&" if the link already has a query,
                        // else with "?": "img/a.png" becomes loginIp + "/img/a.png?PHPSESSID=" +
                        // session.
                        val appIconLink = if (homeAppEntity.appIconLink.contains("?")) {
                            AppUtil.getLoginIp() + "/" + homeAppEntity.appIconLink + "&PHPSESSID=" + AppUtil.getSession()
                        } else {
                            AppUtil.getLoginIp() + "/" + homeAppEntity.appIconLink + "?PHPSESSID=" + AppUtil.getSession()
                        }
                        // If the remote load fails, icon_default is shown instead.
                        AsyncImage(
                            model = appIconLink,
                            contentDescription = null,
                            modifier = Modifier.size(45.dp),
                            error = painterResource(R.mipmap.icon_default)
                        )
                    } else {
                        AsyncImage(
                            model = resID,
                            contentDescription = null,
                            modifier = Modifier.size(45.dp),
                        )
                    }

                    Text(
                        text = name,
                        modifier = Modifier.align(Alignment.CenterVertically).weight(1f).padding(start = 12.dp)
                    )

                    // Blue marks a hidden module, whose button offers "显示" (show); gray marks a
                    // visible one, offering "隐藏" (hide).
                    val bgColor = if (isHide) {
                        appBlue
                    } else {
                        Color.LightGray
                    }
                    // remember here is keyed by the row's position in the loop, and indication =
                    // null below removes the press ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier.size(60.dp, 30.dp).background(bgColor, RoundedCornerShape(15.dp))
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // Copying into a new set and assigning a new instance below is
                                // what changes the state value and triggers recomposition;
                                // mutating the existing set would not.
                                val mutableSet = hidden.value.toMutableSet()
                                // isHide is the value captured at the last composition, so a tap
                                // flips the row relative to what the user sees.
                                if (isHide) {
                                    mutableSet.remove(homeAppEntity.appId)
                                } else {
                                    mutableSet.add(homeAppEntity.appId)
                                }
                                hidden.value = mutableSet.toSet()
                                // Persisting the same joined string that the activity reads on
                                // launch keeps the next opening consistent with this tap.
                                putMMKVString("hide_icon", mutableSet.joinToString(","))
                                viewModel.updateHideApp(mutableSet.joinToString(","))
                                // Posted after the saved value and view model are updated, so a
                                // home screen refreshing on this event can read the new hidden
                                // list.
                                EventBus.getDefault().post(HomeRefreshEvent())
                            }
                            .padding(4.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = if (isHide) {
                                "显示"
                            } else {
                                "隐藏"
                            },
                            color = Color.White,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
