/*
 * A fragment that draws the home screen in Compose: a background image, a title bar with a
 * workbench button, a four-column grid of app entries held in MainViewModel.homeAppList, and an
 * optional AI voice button. onCreateView subscribes the fragment to the default EventBus, asks the
 * view model for home data and builds the Compose tree. The grid is a ComposeRecyclerView, so
 * tapping, drag reordering and badge display all work on that one shared list. PushEvent and
 * HomeRefreshEvent, and every onResume, send further requests to the view model. Registration in
 * onCreateView is undone in onDestroyView, so the two must stay paired.
 */
package com.td.ispirit_hw.compose

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.compose.AsyncImage
import com.td.core.ext.getMMKVBool
import com.td.core.ext.getMMKVString
import com.td.core.ext.gotoPage
import com.td.ispirit2019.contact.ContactActivity
import com.td.ispirit2019.event.HomeRefreshEvent
import com.td.ispirit2019.event.PushEvent
import com.td.ispirit2019.ui.view.activity.AIActivity
import com.td.ispirit2019.ui.view.activity.MainActivity
import com.td.ispirit2019.ui.view.activity.NoteListActivity
import com.td.ispirit2019.ui.view.webview.WebViewActivity
import com.td.ispirit2019.ui.view.webview.WebViewHorizontalActivity
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity
import com.td.ispirit2019.ui.view.webview.WorkBeachWebviewActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose_recyclerview.ComposeRecyclerView
import com.td.ispirit_hw.compose_recyclerview.adapter.ComposeRecyclerViewAdapter
import com.td.ispirit_hw.viewmodels.MainViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.EasyPermissions

/**
 * The fragment's view can be destroyed and rebuilt while the fragment lives on, so setup that
 * belongs to the view (EventBus registration, home data request) sits in onCreateView and its
 * teardown in onDestroyView.
 */
class HomeScreen : Fragment() {
    /**
     * viewModels() scopes the view model to this fragment, so homeAppList and aiVoiceHelperState
     * survive view recreation and configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // EventBus does not allow one subscriber to be registered twice, and onDestroyView always
        // runs before the next onCreateView, so the unregister there keeps this to one
        // registration per view.
        EventBus.getDefault().register(this)
        // Runs on every view creation, including a return from the back stack, so the grid is
        // reloaded each time the view is rebuilt.
        viewModel.getHomeData()
        return ComposeView(requireContext()).apply {
            setContent {
                // Captured once so the click lambdas below can start activities, and the
                // permission request can cast it to Activity.
                val ctx = LocalContext.current
                Box(Modifier.fillMaxSize()) {
                    // Drawn first inside the Box so the Column and the AI button layer on top of
                    // it; the drawable comes from the com.td.tdmy module's R class.
                    Image(painter = painterResource(id = com.td.tdmy.R.drawable.my_background), contentDescription = null,
                        Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
                    Column(
                        modifier = Modifier.background(Color.Transparent),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            Modifier
                                .height(48.dp)
                                .fillMaxWidth()
                                .background(Color.Transparent),
                            contentAlignment = Alignment.Center
                        ) {
                            // The title is read from MMKV under "app_title" while the content is
                            // being composed.
                            Text(
                                text = getMMKVString("app_title"),
                                Modifier
                                    .align(Alignment.Center)
                                    .width(dimensionResource(R.dimen.dp_300)),
                                Color.White,
                                fontSize = dimensionResource(R.dimen.sp_18).value.sp,
                                textAlign = TextAlign.Center
                            )
                            // Launched through the host activity rather than the fragment, so the
                            // result is delivered to the activity with
                            // MainActivity.WORK_BENCH_RQUEST_CODE; if the fragment is detached,
                            // the safe call skips the launch.
                            IconButton(onClick = {
                                val intent = Intent(activity, WorkBeachWebviewActivity::class.java)
                                activity?.startActivityForResult(intent, MainActivity.WORK_BENCH_RQUEST_CODE)
                            }, Modifier.align(Alignment.CenterEnd)){
                                // Workbench icon shown inside the title bar's end-aligned button.
                                Image(painter = painterResource(id = R.drawable.icon_workbeach), contentDescription = null)
                            }
                        }
                        // The grid reads viewModel.homeAppList directly. A drag rebuilds that list
                        // by removing the item at fromPosition and inserting it at toPosition:
                        // moving 0 to 2 in [A,B,C,D] gives [B,C,A,D]. onOrderChanged then asks the
                        // view model to save the sort order. Long-press dragging is switched on or
                        // off from viewModel.getHomeToMove() each time an item is long-pressed.
                        // configRecyclerView sets the four-column GridLayoutManager and stores the
                        // view in mRecyclerView.
                        ComposeRecyclerView(modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                            dataList = viewModel.homeAppList,
                            itemComposeView = { entity, index ->
                                Column(Modifier
                                    .padding(top = 24.dp)
                                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {
                                        when(entity.appId){
                                            "note" -> {
                                                // Entries are routed by appId first: "note",
                                                // "report"/"reportshop" and "address" have fixed
                                                // destinations whatever their appType.
                                                gotoPage(NoteListActivity::class.java)
                                            }
                                            "report", "reportshop" -> {
                                                // Report entries open in the horizontal web view
                                                // with the entry's appUrl as the "url" extra.
                                                val intent = Intent(ctx, WebViewHorizontalActivity::class.java)
                                                intent.putExtra("url", entity.appUrl)
                                                ctx.startActivity(intent)
                                            }
                                            "address" -> {
                                                gotoPage(ContactActivity::class.java)
                                            }
                                            else -> {
                                                // Any other appId is routed by appType; if appType
                                                // is neither "custom" nor "system", the tap does
                                                // nothing.
                                                if (entity.appType == "custom") {
                                                    val intent = Intent(ctx, WebViewOpenOtherActivity::class.java)
                                                    intent.putExtra("url", entity.appUrl)
                                                    ctx.startActivity(intent)
                                                }else if (entity.appType == "system") {
                                                    val intent = Intent(ctx, WebViewActivity::class.java)
                                                    intent.putExtra("url", entity.appUrl)
                                                    ctx.startActivity(intent)
                                                }
                                            }
                                        }
                                    }), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top
                                ) {
                                    Box(contentAlignment = Alignment.Center) {
                                        // Looks for a mipmap named after the lowercased appId in
                                        // this package, so appId "Note" looks up mipmap "note";
                                        // getIdentifier returns 0 when no such resource exists.
                                        var icon = resources.getIdentifier(
                                            entity.appId.lowercase(),
                                            "mipmap",
                                            "com.td.ispirit_hw"
                                        )
                                        // A non-empty remote icon link always wins over a bundled
                                        // icon, by forcing the id to -1.
                                        if (entity.appIconLink.isNotEmpty()) {
                                            icon = -1
                                        }

                                        // Both -1 (remote link set) and 0 (no bundled icon) load
                                        // from the server. With an empty link the URL is just
                                        // loginIp + "/?PHPSESSID=" + session, and if that load
                                        // fails, icon_default is shown.
                                        if (icon == -1 || icon == 0) {
                                            val url = StringBuilder()
                                            // The session is appended as a new query parameter, or
                                            // added to an existing query: link "img/a.png?s=1"
                                            // gives loginIp/img/a.png?s=1&PHPSESSID=<session>, and
                                            // "img/a.png" gives
                                            // loginIp/img/a.png?PHPSESSID=<session>.
                                            if (entity.appIconLink.contains("?")) {
                                                url.append(
                                                    AppUtil.loginIp + "/" + entity.appIconLink + "&PHPSESSID=" + AppUtil.session
                                                )
                                            } else {
                                                url.append(
                                                    AppUtil.loginIp + "/" + entity.appIconLink + "?PHPSESSID=" + AppUtil.session
                                                )
                                            }
                                            AsyncImage(
                                                model = url.toString(),
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .padding(10.dp)
                                                    .size(45.dp),
                                                error = painterResource(R.mipmap.icon_default),
                                            )
                                        }else {
                                            // A bundled icon is passed to Coil as a resource id;
                                            // no error painter is set on this branch.
                                            AsyncImage(
                                                model = icon,
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .padding(10.dp)
                                                    .size(45.dp)
                                            )
                                        }

                                        // Counts above 99 are capped for display: appNum 150 shows
                                        // "99+", and appNum 7 shows "7".
                                        val badgeText = when {
                                            entity.appNum > 99 -> {
                                                "99+"
                                            }
                                            else -> {
                                                entity.appNum.toString()
                                            }
                                        }
                                        // The badge widens with the number of characters: "7" gets
                                        // 20dp, "42" 25dp and "99+" 30dp. Any other length, such
                                        // as "-100" from a negative count, falls back to 20dp.
                                        val width = when(badgeText.length){
                                            1 -> 20
                                            2 -> 25
                                            3 -> 30
                                            else -> 20
                                        }
                                        // A count of exactly 0 sets the width to 0dp, which hides
                                        // the red pill while keeping the same layout for every
                                        // item.
                                        Text(
                                            text = badgeText,
                                            Modifier
                                                .align(alignment = Alignment.TopEnd)
                                                .background(Color.Red, RoundedCornerShape(45.dp))
                                                .width(width = if (badgeText == "0") 0.dp else width.dp)
                                                .height(20.dp)
                                                .wrapContentSize(Alignment.Center),
                                            fontSize = 13.sp,
                                            color = Color.White,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                    // App name shown under the icon.
                                    Text(text = entity.appName, color = Color.Black, textAlign = TextAlign.Center)
                                }
                            },
                            itemTypeBuilder = object : ComposeRecyclerViewAdapter.ItemTypeBuilder {
                                // Every position reports item type 0, so all entries share one
                                // layout and one onMove itemType.
                                override fun getItemType(position: Int) = 0
                            },
                            onOrderChanged = { viewModel.updateHomeAppSort() },
                            itemComposeLongClick = {
                                //设置条目是否可长按拖拽
                                isLongPressDragEnabled = viewModel.getHomeToMove()
                            },
                            onMove = { fromPosition, toPosition, itemType ->
                                val tempList = viewModel.homeAppList.toMutableList()
                                val movedItem = tempList.removeAt(fromPosition)
                                tempList.add(toPosition, movedItem)

                                viewModel.homeAppList = tempList.toMutableStateList()
                            },
                            configRecyclerView = { recyclerView ->
                                recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
                                mRecyclerView = recyclerView
                            }
                        )
                    }

                    // Reading the state's value here makes the Box recompose when onResume changes
                    // it, so the button appears or disappears on return to this screen.
                    if (viewModel.aiVoiceHelperState.value){
                        Image(painter = painterResource(id = R.mipmap.icon_ai_voice),
                            contentDescription = null,
                            modifier = Modifier
                                .align(alignment = Alignment.BottomEnd)
                                .padding(16.dp)
                                .clickable(
                                    onClick = {
                                        if (EasyPermissions.hasPermissions(
                                                requireContext(),
                                                Manifest.permission.RECORD_AUDIO
                                            )
                                        ) {
                                            // Opens the AI screen only when microphone permission
                                            // is already granted.
                                            gotoPage(AIActivity::class.java)
                                        } else { //没有授权，编写申请权限代码
                                            // Requests RECORD_AUDIO and READ_PHONE_STATE with
                                            // request code 1 and the given rationale text. The
                                            // context is cast to Activity, so the permission
                                            // result is delivered to the host activity, not to
                                            // this fragment.
                                            EasyPermissions.requestPermissions(
                                                ctx as Activity,
                                                "我们需要的一些权限被拒绝,点击确定重新申请权限!",
                                                1,
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.READ_PHONE_STATE
                                            );
                                        }
                                    }
                                ))
                    }
                }
            }
        }
    }

    /**
     * EventBus's default thread mode runs this on whatever thread posted the PushEvent.
     */
    @Subscribe
    fun refreshBadger(pushEvent: PushEvent) {
        // Asks the view model to refresh the counts behind the badges.
        viewModel.getHomeNum()
    }

    @Subscribe
    fun onHomeRefreshEvent(event: HomeRefreshEvent) {
        // Empties the shared list before asking for fresh data, so the grid is emptied first
        // rather than showing stale entries.
        viewModel.homeAppList.clear()
        viewModel.getHomeData()
        // Uses mRecyclerView, which configRecyclerView sets only after the grid has been composed;
        // an event arriving before then throws UninitializedPropertyAccessException.
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the registration made in onCreateView, so no events reach a fragment whose view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Set only inside configRecyclerView; it keeps pointing at the old RecyclerView until a
     * rebuilt view's grid sets it again.
     */
    lateinit var mRecyclerView: RecyclerView
    override fun onResume() {
        super.onResume()
        // Refreshes badge counts on every resume, so counts changed on other screens show up when
        // the user comes back.
        viewModel.getHomeNum()
        // Re-reads the "ai_voice_helper" flag from MMKV on each resume; the state change
        // recomposes the content and shows or hides the AI voice button.
        viewModel.aiVoiceHelperState.value = getMMKVBool("ai_voice_helper")
    }
}
