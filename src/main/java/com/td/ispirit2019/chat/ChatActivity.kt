/*
 * Shows one chat session, chosen by the "sessionId" intent extra, as a RecyclerView fed by
 * ChatAdapter, and wires the EmotionKeyboard input panel for text, @-mentions, voice, photos,
 * files, location and audio calls. Messages live in the shared per-session list of ChatDataCore.
 * Sends, history loads and incoming messages report back through EventBus MessageEvents, and
 * onMessageEvent turns them into refreshList calls and scroll decisions. Group sessions fetch
 * creator, managers, members and ban state from ChatViewModel, and setBanInfo uses them to enable
 * or disable the keyboard. Screens opened for a result come back through onActivityResult, keyed
 * by the private request codes.
 */
package com.td.ispirit2019.chat

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NotificationUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionUtil
import com.td.core.TDApplication
import com.td.core.TDBaseActivity
import com.td.core.ext.gotoPageForResult
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.loge
import com.td.core.ext.putMMKVString
import com.td.core.ui.dialog.tools.DialogTool
import com.td.ispirit2019.chat.chat_emo_fragment.EmotionKeyboard
import com.td.ispirit2019.chat.chatview.ChatAdapter
import com.td.ispirit2019.chat.chatview.baseview.ChatBaseViewHolder
import com.td.ispirit2019.chat.chatview.baseview.ChatSpacesItemDecoration
import com.td.ispirit2019.chat.core.ChatCompressImageTask
import com.td.ispirit2019.chat.core.ChatFile
import com.td.ispirit2019.chat.core.ChatSendFileServer
import com.td.ispirit2019.chat.core.ChatSendMessageManager
import com.td.ispirit2019.chat.core.ChatVoicePlayer
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.chat.history.HistoryNavActivity
import com.td.ispirit2019.chat.quote.QuoteShowImageTextActivity
import com.td.ispirit2019.chat.quote.QuoteShowMsgActivity
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.event.GroupEvent
import com.td.ispirit2019.fileselector.LocalFileSelector
import com.td.ispirit2019.im.task.UserMessageReadTask
import com.td.ispirit2019.listener.permission.CameraPermissionDeniedListener
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.picselector.GlideEngine
import com.td.ispirit2019.previewimage.PreViewImageActivity
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.service.PolicyCryptServer
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.tools.InputHeightTool
import com.td.ispirit2019.ui.dialog.InfoDialog
import com.td.ispirit2019.ui.dialog.ListDialog
import com.td.ispirit2019.ui.view.activity.MapActivity
import com.td.ispirit2019.ui.view.dialog.OKCancelDialog
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.InputMethodUtils
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.AtEmoEditText
import com.td.ispirit2019.widget.floatwindow.FloatWindow
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.UserInfoScreen
import com.td.ispirit_hw.compose.chat.CallAudioScreen
import com.td.ispirit_hw.compose.chat.GroupManagerScreen
import com.td.ispirit_hw.compose.chat.MsgHistoryScreen
import com.td.ispirit_hw.viewmodels.ChatViewModel

import java.io.File

import kotlinx.android.synthetic.main.activity_chat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The overrides reSendMsg, onSelectClick, avatarClick and longClick answer callbacks from message
 * rows, and onOk answers the forward confirmation dialog. initView assigns viewModel, sessionId,
 * mEmotionKeyboard, chatVoicePlayer, layoutManager and chatAdapter, so every other member that
 * touches them relies on initView having run first.
 */
class ChatActivity : TDBaseActivity(), ChatBaseViewHolder.ItemLongClick , OKCancelDialog.OnResult{


    companion object {
        private const val TAG = "ChatActivity"
    }

    /**
     * Controls whether list updates jump to the newest message. It is false when the chat opens at
     * a given msgId or while a pull-to-refresh loads older pages, and becomes true again once a
     * history page has been shown.
     */
    private var needEnd: Boolean = true
    lateinit var viewModel: ChatViewModel
    internal var sessionId: String = ""
    internal lateinit var chatAdapter: ChatAdapter
    /**
     * Id of the message that the next text send will quote, where 0 means no quote. It is cleared
     * by quote_close, after a send while the quote bar is visible, and when the quoted message is
     * recalled.
     */
    internal var currentQuoteMsgId = 0L
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Filled from getGroupInfo. Manager ids are strings, so the checks compare them against
     * DataManager.current_id.toString().
     */
    internal var groupCreator: Int = 0
    internal var groupManager: List<String> = mutableListOf()
    /**
     * Holds the group's user ids without empty entries, "-1" or the current user, as filtered in
     * initView and onGroupManager.
     */
    internal var groupMember: List<String> = mutableListOf()

    /**
     * Message to open the chat at, read from the "msgId" extra. 0 means open at the latest
     * messages.
     */
    private var msgId = 0L
    //  聊天键盘，表情
    internal lateinit var mEmotionKeyboard: EmotionKeyboard


    /**
     * True while the multi-select forward header is shown. longClick returns early in this state,
     * so no context menu opens during selection.
     */
    private var isSendToStatus = false
    /**
     * Last list height seen by the global layout listener. 0 means no height has been recorded
     * yet.
     */
    private var recyclerViewLastHeight = 0
    // 输入 @ 时的光标位置
    private var atStart = 0


    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult, so they must stay
     * distinct from each other. The permission codes 2 and 3 go through onRequestPermissionsResult
     * instead, so LOCATION_CODE sharing the value 2 does not clash.
     */
    private val CHAT_MANAGER = 5
    private val LOCATION_CODE = 2
    private val FILE_RESULT_CODE = 9
    private val SEND_TO_CODE = 1
    private val CALL_AUDIO_CODE = 16
    private val AT_CODE = 6

    private lateinit var chatVoicePlayer: ChatVoicePlayer
    /**
     * Id of a message received while the app was in the background. onResume sends its read flag
     * and resets it. 0 means nothing is pending.
     */
    private var backMsgid = 0L
    /**
     * Key under which initView stores the session id, so onResume can restore sessionId when it is
     * empty.
     */
    private var CURRENT_SESSIONID = "CURRENT_SESSIONID"

    /**
     * A text message (type 1) is sent again through sendMessage, and any other type through
     * sendFileMessage, using its stored content. The original failed entry is then removed from
     * the shared session list, so it does not stay next to the new copy.
     */
    override fun reSendMsg(msg: Message) {
        if (msg.msgType ==1) {
            ChatSendMessageManager.getInstant().sendMessage(msg.content,msg.msgType,msg.sessionId)
        } else {
            ChatSendMessageManager.getInstant().sendFileMessage(msg.content,msg.msgType,msg.sessionId)
        }

        ChatDataCore.getInstant().getSessionMessageList(sessionId).remove(msg)
    }


    /**
     * Adds or removes the message in the ForwordService selection. The full adapter refresh
     * redraws every row's checked state.
     */
    override fun onSelectClick(checked: Boolean, message: Message) {
        if (checked) {
            ForwordService.getInstance().addForwordMsg(message)
        } else {
            ForwordService.getInstance().removeForwordMsg(message.msgId)
        }
        chatAdapter.notifyDataSetChanged()
    }

    /**
     * Does nothing when the group setting disablePrivateMessaging is 1. A P2P chat opens plain
     * user info. A group chat needs the locally stored group record and passes "chat", its group
     * id and the session type, and it returns quietly when that record is missing.
     */
    override fun avatarClick(userId: Int) {
        if (viewModel.groupManagerState.value.disablePrivateMessaging == 1) {
            return
        }
        var intent: Intent? = null
        if (ChatUtil.isP2P(sessionId)) {
            intent = UserInfoScreen.getUserInfoIntent(this,userId)
        } else {
            val group = DaoManager.getInstance().getGroupById(sessionId)
            if (null == group) {
                return
            }
            intent = UserInfoScreen.getUserInfoIntent(this,userId,"chat",group.group_id,ChatUtil.getTypeBySessionId(sessionId))
        }

        startActivity(intent)
    }

    /**
     * Builds the context menu. Forward and quote are always present, and copy is added only for
     * text messages (type 1). The if/else-if chain adds recall at most once.
     */
    override fun longClick(msg: Message) {
        if (isSendToStatus) {
            return
        }
        mEmotionKeyboard.hideLayout()
        val list = kotlin.collections.ArrayList<String>()
        list.add(getString(R.string.forward))
        list.add(getString(R.string.quote))
        if (msg.msgType == 1) {
            list.add(getString(R.string.copy))
        }
        // revokeMsgTime is a number of minutes kept as a string, default "2", and "0" means no
        // time limit. msgTime is compared with seconds. Example with "2": your own message sent
        // 100 s ago passes 100 < 120, but one sent 130 s ago falls through to the group-manager
        // branch.
        val recallMinute = getMMKVString("revokeMsgTime", "2")
        if ("0" == recallMinute) {
            //  无限制
            list.add(getString(R.string.recall))
        } else if ((msg.talkId == DataManager.current_id &&
                    System.currentTimeMillis() / 1000 - msg.msgTime < recallMinute.toInt() * 60 )) {
            list.add(getString(R.string.recall))
        } else if (ChatUtil.isGroup(sessionId) && getMMKVInt("manager_revoke",0) == 1 &&
            (groupCreator == DataManager.current_id || groupManager.contains(DataManager.current_id.toString()))) {
            list.add(getString(R.string.recall))
        }

        // The listener receives the same list that the dialog shows, so it can map a clicked
        // position back to a menu label.
        ListDialog.create(list, ChatMoreDialogListener(messageManagerMenu = list, activity = this, message = msg))
            .show(supportFragmentManager, "CHAT_MORE")
    }

    /**
     * Stops the current voice bubble's animation and resets it to its first frame. voiceClick
     * posts it on main_list, delayed by the voice duration.
     */
    private val voicePlayAnimationRunnable = Runnable {
        currentVoiceAnimation?.run {
            stop()
            selectDrawable(0)
        }
    }
    private var currentVoiceAnimation: AnimationDrawable? = null



    /**
     * Runs on every start, so the watermark is applied each time the screen becomes visible while
     * the "mobile_sms" setting is "1".
     */
    override fun onStart() {
        super.onStart()
        if (getMMKVString("mobile_sms") == "1") {
            showWaterMark()
        }
    }


    /**
     * The picker's result arrives under FILE_RESULT_CODE as a "filePaths" string list.
     */
    fun onFile() {

        gotoPageForResult(LocalFileSelector::class.java,FILE_RESULT_CODE)
    }

    /**
     * The adapter's current list is saved into viewModel before the camera opens. If the shared
     * session list is empty when the result returns, it is refilled from that saved copy.
     */
    fun onTakePhoto() {

        chatAdapter.msgList?.run {
            viewModel.setMessageList(this)
        }

        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .setPermissionDeniedListener(CameraPermissionDeniedListener(this))
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (ChatDataCore.getInstant().getSessionMessageList(sessionId).isEmpty()) {
                        ChatDataCore.getInstant().getSessionMessageList(sessionId).addAll(viewModel.messageList)
                    }
                    if (result == null) {
                        ToastUtil.show(getString(R.string.tip_image_url_is_null), 1_000)
                        return
                    }
                    // Only the first captured item is used.
                    val media = result[0]
                    if (media == null) {
                        ToastUtil.show(getString(R.string.tip_image_url_is_null), 1_000)
                        return
                    }
                    val realPath = media.realPath
                    if (TextUtils.isEmpty(realPath)) {
                        ToastUtil.show(getString(R.string.tip_image_url_is_null), 1_000)
                        return
                    }

                    // Runs in GlobalScope rather than lifecycleScope, so this work is not
                    // cancelled when the activity is destroyed.
                    GlobalScope.launch(Dispatchers.IO) {
                        onTakePhotoResult(media,realPath,this@ChatActivity)
                    }
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Uses permission request code 2. On grant, onRequestPermissionsResult calls onVoice again,
     * which then reaches voiceSuccess.
     */
    fun onVoice() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(android.Manifest.permission.RECORD_AUDIO),2)
        } else {
            mEmotionKeyboard.voiceSuccess()
        }
    }

    /**
     * Lets the user pick up to 9 images with an original-size toggle, and sends one image message
     * per picked item in selection order. The same saved-list refill as onTakePhoto applies.
     */
    fun onPhoto() {
        chatAdapter.msgList?.run {
            viewModel.setMessageList(this)
        }

        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(9)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isOriginalControl(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.run {
                        if (ChatDataCore.getInstant().getSessionMessageList(sessionId).isEmpty()) {
                            ChatDataCore.getInstant().getSessionMessageList(sessionId).addAll(viewModel.messageList)
                        }
                        for (media in result) {
                            if (media != null) {
                                val path = media.realPath
                                if (TextUtils.isEmpty(path)) {
                                    ToastUtil.show(getString(R.string.tip_image_url_is_null), 1_000)
                                    // An item with an empty path is skipped, and the images after
                                    // it are still sent.
                                    continue
                                }
                                // Each image is copied into FileConstant.takePhoto under its own
                                // file name, overwriting a file of that name. A failed copy is
                                // ignored and the message is still sent.
                                val takePhoto = FileConstant.takePhoto + media.fileName
                                ChatCompressImageTask.getInstance().startCompressImage(path)
                                try {
                                    File(path).copyTo(File(takePhoto), true)
                                } catch (e: Exception) {
                                    //  文件复制失败
                                }


                                // The message content carries only the file name inside the
                                // "[im]0|name|0[/im]" form, and the rest of the upload is left to
                                // ChatSendFileServer.
                                val file = ChatFile("[im]0|${media.fileName}|0[/im]", sessionId)
                                ChatSendFileServer.getInstant().handleSendImage(file)

                            }
                        }
                    }
                }

                override fun onCancel() {

                }
            })
    }
    /**
     * MapActivity returns latitude, longitude and address, which onActivityResult handles under
     * LOCATION_CODE.
     */
    fun onLocation() {
        startActivityForResult(Intent(this, MapActivity::class.java), LOCATION_CODE)
    }

    /**
     * Two gates come before a call. Missing microphone permission requests code 3, which re-enters
     * onCallAudio on grant. Disabled notifications show the settings prompt and stop here.
     */
    fun onCallAudio() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(android.Manifest.permission.RECORD_AUDIO),3)
            return
        }

        // 检查通知权限状态
        if (!NotificationUtils.areNotificationsEnabled()) {
            showNotificationPermissionDialog()
            return
        }

        // The call token is fetched in lifecycleScope, so the request is cancelled if the activity
        // is destroyed first.
        lifecycleScope.launch {
            // The call token response is a fastjson JSONObject, and its "token" field is
            // passed to the call screen.
            val jsonObj = viewModel.getCallToken(sessionId)
            val token = jsonObj.getString("token")
            proceedToCallAudio(token)
        }
    }
    /**
     * 提示用户开启通知权限
     */
    private fun showNotificationPermissionDialog() {
        // Nothing is retried after returning from settings, so the user has to start the call
        // again.
        android.app.AlertDialog.Builder(this)
            .setTitle("需要通知权限")
            .setMessage("请开启通知权限，以确保及时收到通话邀请")
            .setPositiveButton("去设置") { _, _ ->
                openAppNotificationSettings()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * 打开应用通知设置页面
     */
    private fun openAppNotificationSettings() {
        // Both branches use the same action and differ only in extras: EXTRA_APP_PACKAGE from
        // Android O on, and "app_package" plus "app_uid" below it.
        val intent = Intent()
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            // 8.0及以上版本跳转系统设置页面
            intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            // 8.0以下版本通过 app_package / app_uid 传参
            intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        }
        startActivity(intent)
    }

    /**
     * 权限通过后继续处理通话逻辑
     */
    private fun proceedToCallAudio(token:String) {
        // channelId is the whole session id, while callUserId has every "_p2p" removed. For
        // example, "123_p2p" gives "123". The call screen can return SHOW_FLOAT_WINDOW under
        // CALL_AUDIO_CODE.
        val intent = Intent(this, CallAudioScreen::class.java)
        intent.putExtra("sessionId",sessionId)
        intent.putExtra("channelId",sessionId)
        intent.putExtra("callUserId",sessionId.replace("_p2p",""))
        intent.putExtra("callType","WAITING_FOR_ACCEPTANCE")
        intent.putExtra("token",token)
        startActivityForResult(intent, CALL_AUDIO_CODE)
    }

    /**
     * Enters forward-selection mode. The send button replaces the menu button and the input
     * keyboard is hidden.
     */
    internal fun showSend() {
        isSendToStatus = true
        header_right_send.visibility = View.VISIBLE
        header_right_tv_menu.visibility = View.GONE
        chat_keyboard.visibility = View.GONE
    }

    /**
     * Leaves selection mode. The menu button comes back only for sessions ending in "_lsgroup" or
     * "_imgroup", and any other session keeps it hidden.
     */
    private fun hideSend() {
        isSendToStatus = false
        chat_keyboard.visibility = View.VISIBLE
        header_right_send.visibility = View.GONE
        if (!sessionId.endsWith("_lsgroup") && !sessionId.endsWith("_imgroup")) {
            header_right_tv_menu.visibility = View.GONE
        } else {
            header_right_tv_menu.visibility = View.VISIBLE
        }
    }

    /**
     * Negative positions are clamped to 0. For example, an empty list's size - 1 = -1 becomes 0.
     * The scroll is posted so it runs after the current layout pass, and only a
     * LinearLayoutManager is handled.
     */
    private fun seekToPosition(position: Int) {
        val newPosition = if (position < 0) {
            0
        } else {
            position
        }
        val layoutManager = main_list.layoutManager ?: return
        if (layoutManager is LinearLayoutManager) {
            main_list.post {
                setMoveAnimation(layoutManager,newPosition)
            }
        }
    }

    /**
     * Animates the offset from -200 to 0 over 500 ms. The target item starts 200 px above the
     * list's top edge and slides down until it is aligned with the top.
     */
    private fun setMoveAnimation(manager: RecyclerView.LayoutManager, position: Int) {
        val animator = ValueAnimator.ofInt(-200,0)
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            (manager as LinearLayoutManager).scrollToPositionWithOffset(position,animatedValue)
        }

        animator.duration = 500
        animator.start()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun setLayoutId(): Int = R.layout.activity_chat

    /**
     * position is the index picked in the forward menu (0 = single, 1 = merged, in list order) and
     * is passed as "forwordType". An empty selection opens nothing. A RESULT_OK under SEND_TO_CODE
     * ends selection mode.
     */
    internal fun sendTo(position: Int) {
        if (ForwordService.getInstance().forwordMsgs.isEmpty()) {
            return
        }

        val intent = Intent(this, ForwordingActivity::class.java)
        intent.putExtra("forwordType", position)
        startActivityForResult(intent, SEND_TO_CODE)
    }

    /**
     * Binds the keyboard to its views and to sessionId, so sessionId must already be set. initView
     * assigns it first. The !! views throw if the layout lacks them.
     */
    private fun initEmotionMainFragment() {
        mEmotionKeyboard = EmotionKeyboard.with(this)
            .bindEmoRecycler(emotion_rv!!)
            .setFunctionView(layout_function)
            .setEmotionView(layout_emotion)
            .setVoiceView(btn_press_to_speak)
            .bindContent(chat_content_view!!)
            .bindEditText(edit_text!!)
            .bindSessionId(sessionId)
            .bindEmotionButton(btn_icon_emotion)
            .bindFunctionButton(btn_icon_function)
            .bindVoiceButton(btn_icon_voice)
            .bindDisableTextView(jinyan!!)
            .bindDisableView(tuceng!!)
            .build()
    }


    /**
     * Appends the recalled text after any existing input, moves the caret to the end, closes the
     * voice layout and opens the soft keyboard unless a panel is already up. If the recalled
     * message quoted another one that is still stored locally, the quote bar and currentQuoteMsgId
     * are restored too.
     */
    internal fun recallEdit(message: Message) {
        edit_text.append(message.recallContent)
        edit_text.setSelection(edit_text.text?.length?:0)
        mEmotionKeyboard.hideVoiceLayout(true)
        if (!mEmotionKeyboard.isInputOrEmotionShown()) {
            mEmotionKeyboard.showSoftInput()
        }

        if (message.quoteMsgId== 0L) {
            //  没有引用消息
            return
        }
        val msg = DaoManager.getInstance().getMessageByMsgId(message.quoteMsgId)?:return
        chat_quote.visibility = View.VISIBLE
        val name = DataManager.getUser(msg.talkId)?.user_name
        val showText = name+": "+ChatUtil.getShowByMsgType(msg.msgType, msg.content)
        quote_text.text = showText
        currentQuoteMsgId = msg.msgId
    }

    /**
     * Collects the URLs of all image messages (type 3) in adapter order, and position becomes the
     * clicked image's index among images only. Example: types [1,3,1,3,3] with the clicked message
     * at adapter index 3 give position 1. If msgId is not found, position stays 0. Any exception
     * is printed and the preview does not open.
     */
    internal fun imageClick(imgPath: String?, msgId: Long) {
        try {
            if (TextUtils.isEmpty(imgPath)) {
                return
            }
            val list = kotlin.collections.ArrayList<String>()
            val items = chatAdapter.msgList.iterator()
            var position = 0
            for (indexedItem in items.withIndex()) {
                val item = indexedItem.value
                if (item.msgType == 3) {
                    list.add(ChatTools.getDownLoadUrlByImageUbbText(item.content))
                    if (msgId == item.msgId) {
                        position = list.size -1
                    }
                }
            }

            // The preview takes the URLs as a String array extra, so the list is copied into one.
            val pathArray = Array(list.size) { String() }
            list.forEachIndexed { index, item ->
                pathArray[index] = item
            }
            val intent = Intent(this, PreViewImageActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("urls", pathArray)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun locationClick(locationArray: List<String>) {
        val intent = Intent(this, MapInfoActivity::class.java)
        intent.putExtra("lat", locationArray[0].toDouble())
        intent.putExtra("lon", locationArray[1].toDouble())
        intent.putExtra("locationInfo", locationArray[2])
        startActivity(intent)
    }

    /**
     * The download screen receives only the message id under "messageId".
     */
    internal fun fileClick(msgId: Long) {
        val intent = Intent(this, ChatFileDownActivity::class.java)
        intent.putExtra("messageId", msgId)
        startActivity(intent)
    }

    /**
     * The third content field is the duration, matching the "[vm]0|name|during|path[/vm]" form
     * built in onAudioFinished. Playback starts, any running bubble animation is reset, and the
     * new one plays until the reset runnable fires after that value, truncated to a Long, as
     * postDelayed milliseconds. For example, 1500.8 gives 1500.
     */
    internal fun voiceClick(msg: Message, voiceAnimation: AnimationDrawable?) {
        val voiceTime = ChatUtil.ubbTextToArray(msg.content)[2].toFloat()
        chatVoicePlayer.start(msg.content)

        currentVoiceAnimation?.let {
            it.stop()
            it.selectDrawable(0)
            main_list.removeCallbacks(voicePlayAnimationRunnable)
        }
        currentVoiceAnimation = voiceAnimation
        currentVoiceAnimation?.start()

        // Removing pending callbacks again before posting keeps at most one reset scheduled, even
        // when no earlier animation existed.
        main_list.removeCallbacks(voicePlayAnimationRunnable)
        main_list.postDelayed(voicePlayAnimationRunnable, voiceTime.toLong())
    }

    /**
     * Loads the quoted message from the database and returns if it is gone, then dispatches on its
     * type.
     */
    internal fun quoteClick(msgId: Long) {
        val msg = MessageDaoProxy.getInstant().getMessageByMsgId(msgId) ?: return

        when (msg.msgType) {
            1 -> {
                // 文本消息
                val intent = Intent(this, QuoteShowMsgActivity::class.java)
                intent.putExtra("content", msg.content)
                startActivity(intent)
            }

            2 -> {
                // 文件消息
                fileClick(msgId)
            }

            3 -> {
                // 图片消息
                try {
                    val list = arrayOf(ChatTools.getSavePathByImgUbbText(msg.content))
                    val intent = Intent(this, PreViewImageActivity::class.java)
                    intent.putExtra("position", 0)
                    intent.putExtra("urls", list)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            4 -> {
                //  语音消息
                val position = chatAdapter.getItemPositionByMsgid(msgId)
                if (-1 == position) {
                    chatVoicePlayer.start(msg.content)
                } else {
                    val manager = main_list.layoutManager
                    manager?.run {
                        val itemview = manager.findViewByPosition(position) ?: return
                        val drawable = itemview.findViewById<AppCompatImageView>(R.id.chat_voice_icon).drawable
                        voiceClick(msg,drawable as AnimationDrawable)
                    }
                }
            }

            5 -> {
                //  位置信息
                locationClick(ChatUtil.ubbTextToArray(msg.content))
            }

            6 -> {
                //  图文混排
                val intent = Intent(this, QuoteShowImageTextActivity::class.java)
                intent.putExtra("msgId", msg.msgId)
                startActivity(intent)
            }

            // Type 10 opens the same text viewer as plain text.
            10 -> {
                val intent = Intent(this, QuoteShowMsgActivity::class.java)
                intent.putExtra("content", msg.content)
                startActivity(intent)
            }

            12 -> {
                // 历史消息
                val intent = Intent(this, MsgHistoryScreen::class.java)
                intent.putExtra("msgContent", msg.content)
                startActivity(intent)
            }

            else -> {
                // 其他类型消息不处理
                return
            }
        }
    }

    /**
     * A long press on text opens the same menu as a long press on any row.
     */
    internal fun textLongClick(msg: Message) {
        longClick(msg)
    }

    /**
     * Does the same as the type-12 branch of quoteClick, but is reached from the row's own history
     * button.
     */
    internal fun moreHistoryClick(msgId: Long) {
        val msg = MessageDaoProxy.getInstant().getMessageByMsgId(msgId)?:return
        val intent = Intent(this, MsgHistoryScreen::class.java)
        intent.putExtra("msgContent",msg.content)
        startActivity(intent)
    }

    /**
     * Switches to Main because callers run it from IO coroutines. The creator or a manager is
     * never banned. Otherwise banAll disables input with the ban_all text and 0. A per-user entry
     * in banArray, keyed by user id, disables input with its display text and value, unless
     * getBanShowTime returns empty text. With no entry, input stays usable.
     */
    private suspend fun setBanInfo(banaAll:Boolean,banArray : HashMap<Int, Int>){

        withContext(Dispatchers.Main){
            if (groupCreator == DataManager.current_id || groupManager.contains(DataManager.current_id.toString())) {
                mEmotionKeyboard.usable()
            } else {
                if (banaAll) {
                    mEmotionKeyboard.disable(getString(R.string.ban_all), 0)
                } else {
                    if (banArray.keys.contains(DataManager.current_id)) {
                        //  禁言列表包含自己
                        val showTime = ChatUtil.getBanShowTime(banArray[DataManager.current_id]!!, this@ChatActivity)
                        if(TextUtils.isEmpty(showTime)){
                            mEmotionKeyboard.usable()
                        }else{
                            mEmotionKeyboard.disable(showTime, banArray[DataManager.current_id]!!.toLong())
                        }
                    } else {
                        mEmotionKeyboard.usable()
                    }
                }
            }
        }
    }

    /**
     * Everything runs inside one try. An exception stops the rest of the setup and is only
     * printed.
     */
    override fun initView() {
        try {
            viewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
            // Without a session id there is nothing to show, so the activity closes before any
            // views are bound.
            sessionId = intent.getStringExtra("sessionId") ?: ""
            if (TextUtils.isEmpty(sessionId)) {
                finish()
                return
            }
            // Shows a warning dialog about possible fraud in chat messages when checkShowTip is
            // true for this session.
            if (ChatDataCore.getInstant().checkShowTip(sessionId)) {
                InfoDialog.createInstance("提示","聊天消息中可能存在诈骗信息，请谨慎甄别，避免受骗。").show(supportFragmentManager,"TIP_DIALOG")
            }

            initEmotionMainFragment()

            // Stored so that onResume can restore sessionId if it is empty.
            putMMKVString(CURRENT_SESSIONID, sessionId)

            // Group and discussion sessions fetch group info on IO. The fields are written from
            // that thread, setBanInfo switches to Main itself, and initViewUpdate runs on Main.
            // Other sessions enable the keyboard at once.
            if (ChatUtil.isGroup(sessionId) || ChatUtil.isDiscGroup(sessionId)) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val groupResult = viewModel.getGroupInfo(sessionId)
                    groupCreator = groupResult.creatorId
                    groupManager = groupResult.managerUserList
                    groupMember = mutableListOf<String>().apply {
                        groupResult.groupUserList.forEach {
                            if (it.isNotEmpty() && it != DataManager.current_id.toString() && it != "-1") {
                                add(it)
                            }
                        }
                    }
                    setBanInfo(groupResult.banAll, groupResult.banArray)
                    withContext(Dispatchers.Main) {
                        initViewUpdate(this)
                    }
                }
            } else {
                mEmotionKeyboard.usable()
            }

            loge("Mainactivity", "onCreate: start" + System.currentTimeMillis())

            setVolumeControlStream(AudioManager.STREAM_MUSIC)
            chatVoicePlayer = ChatVoicePlayer(this)
            // Registration here pairs with the unregister in onDestroy. It is needed for
            // onMessageEvent and onGroupManager.
            EventBus.getDefault().register(this)
            msgId = intent.getLongExtra("msgId", 0)
            title_text.text = DataManager.getNameBySessionId(sessionId)

            layoutManager = LinearLayoutManager(this)
            main_list?.layoutManager = layoutManager
            // atStart records where "@" was typed, so the AT_CODE result inserts the chosen user
            // there. P2P chats skip the picker.
            edit_text.atInputListener = object : AtEmoEditText.OnAtInputListener {
                override fun onAtCharacterInput(start: Int) {
                    atStart = start
                    if (!ChatUtil.isP2P(sessionId)) {
                        mEmotionKeyboard.closeKeyBoard()
                        val intent = Intent(this@ChatActivity, ATChooseUserActivity::class.java)
                        intent.putExtra("sessionId", sessionId)
                        startActivityForResult(intent, AT_CODE)
                    }

                }
            }
            main_list?.addItemDecoration(
                ChatSpacesItemDecoration(12)
            )
            // Row actions are passed as function references, so clicks inside the list call back
            // into the *Click members of this activity.
            chatAdapter = ChatAdapter(
                context = this,
                sessionId,
                groupMember,
                longClick = this,
                ::recallEdit,
                ::imageClick,
                ::fileClick,
                ::voiceClick,
                ::locationClick,
                ::quoteClick,
                ::textLongClick,
                ::moreHistoryClick,
                ::onCallAudio
            )
            // With a target msgId, the adapter gets a range of history around that message and
            // needEnd is false, so later updates do not jump to the bottom. Otherwise the first
            // history page is requested, and the LOAD_HISTORY_SUCCESS branch of onMessageEvent
            // copies it into the adapter.
            if (msgId != 0L) {
                chatAdapter.msgList = ChatDataCore.getInstant().getHistoryRange(msgId,sessionId)
                needEnd = false
            } else {
                ChatDataCore.getInstant().getHistory(sessionId,true)
                needEnd = true
            }

            main_list?.adapter = chatAdapter

            if (msgId != 0L) {
                main_list?.scrollToPosition(chatAdapter.getItemPositionByMsgid(msgId))
            }

            // Pull-to-refresh loads an older page. needEnd is false so refreshList keeps the
            // scroll position for that page.
            chat_swipe_layout?.setOnRefreshListener {
                needEnd = false
                ChatDataCore.getInstant().getHistory(sessionId)
            }


            // When the list's bottom moves up, for example from 1800 to 1100 as a keyboard opens,
            // the view jumps to the last message. When it moves down by more than 100 px, for
            // example from 1100 to 1800, the input loses focus. A 50 px change does neither.
            main_list?.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                if (bottom < oldBottom) {
                    main_list?.post(Runnable {
                        main_list?.scrollToPosition(ChatDataCore.getInstant().getSessionMessageList(sessionId).size - 1)
                    })
                }
                if (bottom > oldBottom && bottom - oldBottom > 100) {
                    edit_text?.clearFocus()
                }
            }



            // Touching the list hides any open panel. The lambda returns hideLayout's result, so a
            // touch that closed a panel is reported as consumed.
            main_list?.setOnTouchListener { v, event ->
                mEmotionKeyboard.hideLayout()
            }
            title_text?.text = DataManager.getNameBySessionId(sessionId)

            // Opening the chat marks the latest locally stored message as read.
            DaoManager.getInstance().getLastMsg(sessionId)?.let {
                sendReadFlag(it.msgId)
            }
            quote_close.setOnClickListener {
                currentQuoteMsgId = 0L
                chat_quote.visibility = View.GONE
            }

            InputHeightTool.getInputHeight(window.decorView, this)
            // The back arrow clears this session's @ and unread markers before closing. It does
            // not go through onBackPressed, so there is no selection-mode or panel step.
            chat_back.setOnClickListener {
                mEmotionKeyboard.closeKeyBoard()
                MessageManager.getInstant().removeRecentUnrea(sessionId)
                MessageManager.getInstant().removeAt(sessionId)
                finish()
            }
            // P2P and department chats open history navigation. Other sessions open
            // GroupManagerScreen for a result, which may report "exitDisc".
            header_right_tv_menu.setOnClickListener {
                InputMethodUtils.hideKeyboard(this)
                if (ChatUtil.isP2P(sessionId) || ChatUtil.isDept(sessionId)) {
                    val intent = Intent(this, HistoryNavActivity::class.java)
                    intent.putExtra("sessionId", sessionId)
                    startActivity(intent)
                } else {
                    val intent = Intent(this,GroupManagerScreen::class.java)
                    intent.putExtra("sessionId",sessionId)
                    startActivityForResult(intent,CHAT_MANAGER)
                }
            }

            // The first callback only records the height. On a later change, for example 1600 to
            // 900, the list animates to the last message, but only when it has messages and
            // needEnd is true.
            main_list?.viewTreeObserver?.addOnGlobalLayoutListener {
                val newHeight = main_list?.height ?: 0
                if (recyclerViewLastHeight == 0) {
                    recyclerViewLastHeight = newHeight
                }
                if (recyclerViewLastHeight != newHeight) {
                    val msgList = ChatDataCore.getInstant().getSessionMessageList(sessionId)
                    if (msgList.isNotEmpty() && needEnd) {
                        seekToPosition(msgList.size - 1)
                    }
                }
                recyclerViewLastHeight = newHeight
            }


            // Setting a listener makes the overlay clickable, so taps stop on it instead of
            // reaching the views under it.
            tuceng.setOnClickListener {
                //  no op
            }
            // If the selection contains voice or location messages, a confirmation dialog comes
            // first, and onOk then shows the same single/merged menu. Otherwise the menu opens
            // directly.
            header_right_send.setOnClickListener {
                if (ForwordService.getInstance().checkVoiceOrLocaltion()) {
                    val text = getString(R.string.tip_forward_tip1)
                    OKCancelDialog.getIntance(text).show(supportFragmentManager,"FORWARD_DIALOG")
                }
                else {
                    ListDialog.create(listOf(
                            getString(R.string.forward_single),
                            getString(R.string.forward_merge)
                        ),
                        object : ListDialog.OnItemClickListener {
                            override fun onItemClick(position: Int) {
                                sendTo(position)
                            }
                        }
                    ).show(supportFragmentManager, "FORWORD_MENU")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets backMsgid before queueing the read task through MarsServiceProxy, so any deferred
     * read flag is dropped in favour of this one.
     */
    private fun sendReadFlag(msgId: Long) {
        backMsgid = 0L
        val task = UserMessageReadTask(sessionId, msgId)
        MarsServiceProxy.getInstant().send(task)
    }

    /**
     * Removes every pending callback on the record button's handler before releasing its
     * resources, and unregisters from EventBus.
     */
    override fun onDestroy() {
        btn_press_to_speak.handler.removeCallbacksAndMessages(null)
        btn_press_to_speak.onDestory()
        btn_press_to_speak.destoryVibrator()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Restores sessionId from storage if it is empty, then sends the read flag that was deferred
     * while the app was in the background.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = getMMKVString(CURRENT_SESSIONID)
            }
            if (backMsgid != 0L) {
                sendReadFlag(backMsgid)
                backMsgid = 0L
            }
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        } catch (e:Exception) {
            e.printStackTrace()
        }

    }




    /**
     * An empty session list triggers a first-page history request instead of drawing an empty
     * list. Otherwise the adapter takes the shared session list, redraws, and, when needEnd is
     * true, scrolls to the last item 100 ms later, after the redraw.
     */
    private fun refreshList() {

        if (ChatDataCore.getInstant().getSessionMessageList(sessionId).isEmpty()) {
            ChatDataCore.getInstant().getHistory(sessionId,true)
        } else {
            chatAdapter.msgList = ChatDataCore.getInstant()
                .getSessionMessageList(sessionId)
            chatAdapter.notifyDataSetChanged()
            if (needEnd) {
                main_list.postDelayed({
                    main_list.scrollToPosition(chatAdapter.itemCount - 1)
                }, 100)
            }
        }
    }


    /**
     * Runs on the main thread. Events about other sessions are filtered only in the branches that
     * compare session ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.event) {
            MessageEvent.Event.START_SEND_MESSAGE -> {
                refreshList()
            }
            // refreshList runs while needEnd may still be false from a pull-to-refresh, so an
            // older page keeps its position. needEnd is set to true only afterwards, and the
            // newest message is then marked read.
            MessageEvent.Event.LOAD_HISTORY_SUCCESS -> {
                chat_swipe_layout.isRefreshing = false
                val msgList = ChatDataCore.getInstant().getSessionMessageList(sessionId)
                if (msgList.isEmpty()) {
                    return
                }
                refreshList()
                chat_swipe_layout?.isRefreshing = false
                needEnd = true
                sendReadFlag(msgList.last().msgId)
            }
            MessageEvent.Event.SEND_MSG_SUCCESS -> {
                refreshList()

            }
            // Download events redraw the list whatever their session.
            MessageEvent.Event.IMAGE_DOWNLOAD_SUCCESS -> {
                chatAdapter.notifyDataSetChanged()
            }
            MessageEvent.Event.FILE_DOWNLOAD_SUCCESS -> {
                chatAdapter.notifyDataSetChanged()
            }
            MessageEvent.Event.RECV_FILE_READER -> {
                if (sessionId == event.sessionId) {
                    chatAdapter.notifyDataSetChanged()
                }
            }
            // Only messages for this session are handled. Messages from other users are marked
            // read immediately, or through backMsgid in onResume when the app is in the
            // background. This branch redraws the adapter but does not reassign its list.
            MessageEvent.Event.RECEIVER_MSG -> {
                if (event.message!!.sessionId == sessionId) {
                    if (PolicyCryptServer.getInstance().checkKeywordSet(event.message!!.content)) {
                        InfoDialog.createInstance("提示","聊天消息中可能存在诈骗信息，请谨慎甄别，避免受骗。").show(supportFragmentManager,"TIP_DIALOG")
                    }
                    chatAdapter.notifyDataSetChanged()
                    if (event.message!!.talkId != DataManager.current_id) {
                        if (TDApplication.appIsBack) {
                            backMsgid = event.message!!.msgId
                        } else {
                            sendReadFlag(event.message!!.msgId)

                        }
                    }
                    // With the input focused or the panel state reported by isInputOrEmotionShown, the list
                    // always follows a new message. Otherwise it follows only when already at the
                    // bottom (it cannot scroll further down), so a user reading older messages is
                    // not pulled away.
                    if (edit_text.isFocused || mEmotionKeyboard.isInputOrEmotionShown()) {
                        layoutManager.scrollToPositionWithOffset(chatAdapter.itemCount -1, Integer.MIN_VALUE)
                    } else if (!main_list.canScrollVertically(1)) {
                        layoutManager.scrollToPositionWithOffset(chatAdapter.itemCount -1, Integer.MIN_VALUE)
                    }
                }
            }
            MessageEvent.Event.MESSAGE_READ -> {
                if (event.sessionId == sessionId) {
                    chatAdapter.notifyDataSetChanged()
                }
            }
            // A recall affects only the quote bar here. If the quoted message is recalled, the
            // user is told and the pending quote is dropped.
            MessageEvent.Event.RECALL_MSG -> {
                if (chat_quote.visibility == View.VISIBLE && currentQuoteMsgId == event.msgId ) {
                    val tip = getString(R.string.tip_quote_recall)
                    InfoDialog.createInstance(content = tip).show(supportFragmentManager,"TIP_DIALOG")
                    currentQuoteMsgId = 0L
                    chat_quote.visibility = View.GONE
                }
            }
            MessageEvent.Event.UPLOAD_FILE_SUCCESS -> {
                if (event.sessionId == sessionId) {
                    chatAdapter.notifyDataSetChanged()
                }
            }
            // Bans are re-fetched for every session that is neither P2P nor department. This
            // coroutine stays on lifecycleScope's main dispatcher and, unlike UPDATE_GROUP, leaves
            // groupMember unchanged.
            MessageEvent.Event.FORBIDSPEAK,MessageEvent.Event.LIFTBAN -> {
                //重新获取权限
                if (!ChatUtil.isP2P(sessionId) && !ChatUtil.isDept(sessionId)) {
                    lifecycleScope.launch() {
                        val groupResult = viewModel.getGroupInfo(sessionId)
                        groupCreator = groupResult.creatorId
                        groupManager = groupResult.managerUserList
                        setBanInfo(groupResult.banAll, groupResult.banArray)
                    }
                }
            }
            MessageEvent.Event.STOP_REFRESH -> {
                chat_swipe_layout?.isRefreshing = false
            }
            else -> {}
        }
    }



    /**
     * The order matters. The first back press leaves selection mode, the next one closes an open
     * panel, and only then is voice stopped, the @ and unread markers cleared, and the activity
     * left.
     */
    override fun onBackPressed() {
        if (chatAdapter.isSelect) {
            chatAdapter.isSelect = false
            hideSend()
            chatAdapter.notifyDataSetChanged()
            return
        }
        if (mEmotionKeyboard.hideLayout()) {
            return
        }
        chatVoicePlayer.stopPlay()

        MessageManager.getInstant().removeAt(sessionId)
        MessageManager.getInstant().removeRecentUnrea(sessionId)

        super.onBackPressed()
    }

    /**
     * Voice playback stops whenever the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        chatVoicePlayer.stopPlay()
    }

    /**
     * The whole dispatch sits in a try, so a failure in one branch is printed and the result is
     * dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            when (requestCode) {
                CALL_AUDIO_CODE -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (data.getBooleanExtra("SHOW_FLOAT_WINDOW", false)) {
                            FloatWindow.getInstance().show(this)
                        }
                    }
                }
                LOCATION_CODE -> {
                    if (resultCode == RESULT_OK && data != null) {
                        val lat = data.getDoubleExtra("latitude",0.0)
                        val lon = data.getDoubleExtra("longitude",0.0)
                        val address = data.getStringExtra("address")
                        // Builds the location content as type 5. For example, 31.2, 121.5 and "X"
                        // give "[lm]31.2|121.5|X[/lm]", the form that locationClick later splits.
                        val text ="[lm]${lat}|"+"${lon}|$address[/lm]"
                        ChatSendMessageManager.getInstant().sendMessage(text,5,sessionId)
                    }
                }
                FILE_RESULT_CODE -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        data.extras?.run {
                            (data.getStringArrayListExtra("filePaths"))?.run {
                                // Each path that still exists is sent as a type 2 message, such as
                                // "[fm]0|report.pdf|2048[/fm]" for a 2048-byte file, together with
                                // its absolute path. Missing files are skipped without notice.
                                for (item in this) {
                                    val file = File(item)
                                    if (file.exists()) {
                                        //  发送文件
                                        val sendContent = "[fm]" + "0|" + file.name + "|" + file.length() + "[/fm]"
                                        ChatSendMessageManager.getInstant().sendFileMessage(sendContent,2, sessionId,file.absolutePath)
                                    }
                                }
                            }
                        }
                    }
                }
                CHAT_MANAGER -> {
                    // Only the "exitDisc" action closes the chat. It removes the recent entry and
                    // posts EXIT_GROUP for other subscribers first.
                    if (resultCode == Activity.RESULT_OK && data != null && data.extras != null && data.getStringExtra("action") == "exitDisc") {
                        MessageManager.getInstant().removeRecent(sessionId)
                        EventBus.getDefault().post(GroupEvent(sessionId,GroupEvent.Event.EXIT_GROUP))
                        finish()
                    }
                }
                SEND_TO_CODE -> {
                    // A successful forward ends selection mode. A cancelled one keeps the
                    // selection.
                    if (RESULT_OK == resultCode) {
                        hideSend()
                        chatAdapter.isSelect = false
                        chatAdapter.notifyDataSetChanged()
                    }
                }

                AT_CODE -> {
                    if (RESULT_OK == resultCode) {
                        val atName = data?.getStringExtra("userName")
                        // An empty name aborts. The user id defaults to 0 and the dept id to 1,
                        // and the mention is inserted at atStart.
                        if (TextUtils.isEmpty(atName)) {
                            return
                        }
                        data?.let {
                            edit_text.addAtContent(it.getIntExtra("userId",0),atName!!,it.getIntExtra("userDeptId",1),atStart)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * EXIT_GROUP closes this screen only for the matching session. UPDATE_GROUP repeats the group
     * fetch from initView, members included, and then calls onGroupManagerUpdate on Main.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupManager(event: GroupEvent) {
        if (event.event == GroupEvent.Event.EXIT_GROUP) {
            if (event.sessionId == sessionId) {
                finish()
            }

        } else if (event.event == GroupEvent.Event.UPDATE_GROUP) {
            if (ChatUtil.isGroup(sessionId) || ChatUtil.isDiscGroup(sessionId)) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val groupResult = viewModel.getGroupInfo(sessionId)
                    groupCreator = groupResult.creatorId
                    groupManager = groupResult.managerUserList
                    groupMember = mutableListOf<String>().apply {
                        groupResult.groupUserList.forEach {
                            if (it.isNotEmpty() && it != DataManager.current_id.toString() && it != "-1") {
                                add(it)
                            }
                        }
                    }
                    setBanInfo(groupResult.banAll,groupResult.banArray)

                    withContext(Dispatchers.Main) {
                        onGroupManagerUpdate(this@ChatActivity)
                    }
                }

            } else {
                mEmotionKeyboard.usable()
            }
        }
    }

    /**
     * Texts over 3000 characters are rejected with a toast, so 3001 fails and 3000 is sent. The
     * quote id is sent along, and the quote is cleared only while its bar is visible.
     */
    fun onATTextFinish(text: String, atText: String) {
        if (text.length > 3_000) {
            ToastUtil.show(getString(R.string.tip_text_to_long),1_000)
            return
        }
        ChatSendMessageManager.getInstant().sendAtTextMessge(text, atText, sessionId, currentQuoteMsgId)
        if (chat_quote.visibility == View.VISIBLE) {
            chat_quote.visibility = View.GONE
            currentQuoteMsgId = 0L
        }
    }
    /*
        msgType  普通文本: 1
     */
    fun onTextFinish(text: String, msgType: Int) {
        // Uses the same 3000-character limit and quote handling as onATTextFinish, but sends
        // through sendMessage with the caller's msgType.
        if (text.length > 3_000) {
            ToastUtil.show(getString(R.string.tip_text_to_long),1_000)
            return
        }
        ChatSendMessageManager.getInstant().sendMessage(text, msgType ,sessionId, currentQuoteMsgId)


        if (chat_quote.visibility == View.VISIBLE) {
            chat_quote.visibility = View.GONE
            currentQuoteMsgId = 0L
        }
    }

    /**
     * Sends only if the recorded file exists. The content is "[vm]0|name|during|absolutePath[/vm]"
     * as type 4, with during written as a Float such as 3.5. The third field is the duration that
     * voiceClick reads back.
     */
    fun onAudioFinished(during: Float, filePath: String) {

        val voiceFile = File(filePath)
        if (voiceFile.exists()) {
            val voiceText = "[vm]0|"+"${voiceFile.name}|${during}|${voiceFile.absolutePath}"+ "[/vm]"
            ChatSendMessageManager.getInstant().sendFileMessage(voiceText,4,sessionId)
        }
    }

    /**
     * Reached after the voice/location forward warning is confirmed. The tag is ignored, and the
     * single/merged menu follows as in the header send button.
     */
    override fun onOk(tag: String) {
        ListDialog.create(listOf(
            getString(R.string.forward_single),
            getString(R.string.forward_merge)
        ), onItemClick = object : ListDialog.OnItemClickListener {
            override fun onItemClick(position: Int) {
                sendTo(position)
            }
        }).show(supportFragmentManager,"FORWORD_MENU")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Code 2 comes from onVoice and code 3 from onCallAudio. A grant re-runs that action, a
        // denial shows the permission dialog, and other codes are ignored.
        when(requestCode) {
            2 -> {
                if (PermissionUtil.isAllGranted(grantResults)) {
                    onVoice()
                } else {
                    val text = getString(R.string.tip_request_voice_premission)
                    DialogTool.createRequestPermissionDialog(this,supportFragmentManager,text)
                }
            }
            3 -> {
                if (PermissionUtil.isAllGranted(grantResults)) {
                    onCallAudio()
                }else {
                    val text = getString(R.string.tip_request_voice_premission)
                    DialogTool.createRequestPermissionDialog(this,supportFragmentManager,text)
                }
            }
        }
    }

}
