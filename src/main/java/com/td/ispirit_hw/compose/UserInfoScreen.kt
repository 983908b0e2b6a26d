/*
 * Activity that shows a user's profile with Compose and offers disable and remove actions for that
 * user within a group. onCreate reads the extras written by getUserInfoIntent and starts loading
 * the profile through MainViewModel. It then builds the UI from remembered dialog flags. The small
 * action classes flip these flags, while MoreActionSelected and RemoveUserAction call
 * ChatViewModel. The disabled flag is shared through the public disable field, which is set from
 * the intent, from a successful unDisable, and from the disable activity's result.
 */
package com.td.ispirit_hw.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.td.ispirit2019.chat.ChatDisableTimeActivity
import com.td.ispirit_hw.R
import com.td.ispirit_hw.viewmodels.ChatViewModel
import com.td.ispirit_hw.viewmodels.MainViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UserInfoScreen : ComponentActivity() {
    /**
     * This is a plain field, not Compose state. MoreActionSelected reads it to choose between
     * calling unDisable and launching the time activity. If the activity is recreated, onCreate
     * resets it from the intent.
     */
    var disable = false
    val eventBus: EventBus get() = EventBus.getDefault()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = intent.getIntExtra(USER_ID, 1)
        // getUserInfoIntent always writes ACTION, with an empty string as the default. The null
        // branch below is therefore taken only for intents built elsewhere.
        val action = intent.getStringExtra(ACTION)
        val mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        val chatViewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
        disable = intent.getBooleanExtra(DISABLE,false)
        // Loading runs in the lifecycle scope. The UI collects userInfoState, so it recomposes
        // when the profile arrives.
        lifecycleScope.launch {
            mainViewModel.getUserInfo(userId)
        }
        setContent {
            val userInfo = mainViewModel.userInfoState.collectAsState()
            val removeUserDialog = remember { mutableStateOf(false) }
            val userType = remember { mutableStateOf( "1") }
            val moreActionDialog = remember { mutableStateOf(false) }
            //主题构建
            WeworkTheme{
                MainBackground(title = getString(R.string.user_info), showMore = true, onFinish = FinishAction(this),
                    onToMore = OpenMoreDialogAction(moreActionDialog)
                ){
                    if(action != null){
                        UserInfoScreenBelowTopBar(userType = userType, userInfo = userInfo, action = action)
                    }else{
                        Column(Modifier.padding(top = WeworkTheme.dimens.topBarHeight)) {
                            UserInfoScreen(userType = userType, userInfo = userInfo)
                        }
                    }
                }
                // Both dialogs are drawn over the main content. MoreActionSelected closes this
                // dialog before it opens the remove dialog, so on that path only one dialog shows
                // at a time.
                if(moreActionDialog.value){
                    MoreActionDialog(onConfirm = MoreActionSelected(this,userId,moreActionDialog,chatViewModel,removeUserDialog)
                        , onCancel = CloseMoreDialogAction(moreActionDialog)
                    )
                }
                if(removeUserDialog.value){
                    RemoveUserDialog(onConfirm = RemoveUserAction(this,removeUserDialog,chatViewModel,userId)
                        , onCancel = CloseRemoveDialogAction(removeUserDialog))
                }
            }
        }
    }
    /**
     * This is registered as a property initializer so that it exists before the activity starts.
     * registerForActivityResult must be called before the STARTED state.
     */
    val disableLaunch =
        registerForActivityResult(object : ActivityResultContract<Map<String, Int>, Boolean>() {
            override fun createIntent(
                context: Context,
                input: Map<String, Int>
            ): Intent {
                val intent = Intent(context, ChatDisableTimeActivity::class.java)
                // Each map entry becomes an Int extra. MoreActionSelected passes uid, groupId and
                // type.
                for(en in input.entries){
                    intent.putExtra(en.key,en.value)
                }
                return intent
            }
            override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
                // Any result other than RESULT_OK yields false, including the cancelled result
                // from a back press.
                return resultCode == Activity.RESULT_OK
            }
        }
        ){
            // This launcher is only started while disable is false. A cancel therefore leaves it
            // false, and RESULT_OK sets it to true.
            disable = it
        }
    companion object{
        private const val USER_ID = "user_id"
        private const val ACTION = "action"
        /**
         * GROUPID and GROUPTYPE match the literal keys "groupId" and "groupType" that the action
         * classes read.
         */
        private const val GROUPID = "groupId"
        private const val DISABLE = "isdisable"
        private const val GROUPTYPE = "groupType"

        /**
         * Builds the intent that opens this screen. Because it writes every extra, with groupId
         * and groupType defaulting to 0, the readers' fallbacks of 1 and 2 never apply to intents
         * built here.
         */
        fun getUserInfoIntent(context: Activity, userId:Int,
                              action:String = "",groupId:Int = 0,
                              groupType:Int = 0,disable:Boolean = false):Intent{
            val intent = Intent(context, UserInfoScreen::class.java)
            intent.putExtra(USER_ID,userId)
            intent.putExtra(ACTION,action)
            intent.putExtra(GROUPID,groupId)
            intent.putExtra(GROUPTYPE, groupType)
            intent.putExtra(DISABLE,disable)
            return intent
        }
    }
}
