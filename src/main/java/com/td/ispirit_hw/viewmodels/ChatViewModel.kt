/*
 * Backs a chat screen: it chains file compression and upload through WorkManager, and wraps
 * ChatRepository calls for favouriting, recalling, muting, group administration and fetching
 * messages by id. Server replies are fastjson objects, and their "status" field decides the
 * outcome. Results come back as suspend return values or as cold Flows that turn thrown exceptions
 * into an error string or model. Group details and fetched message lists are pushed into two
 * StateFlows, and getGroupInfo has to run first for updateBanPrivateMsg to copy a loaded group
 * state. A recall also updates the database, the session list and ChatDataCore, then posts an
 * EventBus event.
 */
package com.td.ispirit_hw.viewmodels

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.td.core.TDApplication
import com.td.core.util.StringUtil
import com.td.ispirit2019.chat.BannedModel
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.chat.work.CompressImageWorker
import com.td.ispirit2019.chat.work.FileUploadWorker
import com.td.ispirit2019.data.ChatRepository
import com.td.ispirit2019.im.task.RecallMsgTask
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit_hw.R
import com.td.ispirit_hw.data.state.ChatMessageState
import com.td.ispirit_hw.data.state.GroupInfoState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ChatViewModel : ViewModel() {
    /**
     * Obtained with the application context rather than an Activity context.
     */
    private val mWorkManager = WorkManager.getInstance(TDApplication.TD_CONTEXT)
    /**
     * setMessageList refills this same list instance instead of replacing it, so any holder of the
     * reference sees the new content.
     */
    val messageList = ArrayList<Message>()

    fun setMessageList(msgList: List<Message>) {
        messageList.clear()
        messageList.addAll(msgList)
    }

    /**
     * Numeric arguments are stored as strings in the upload input, except msgId, which is stored
     * as a long.
     */
    fun uploadFile(msgid: Long, filePath: String, fileType: Int, destId: String, duration: Int = 0) {
        val uploadInput = Data.Builder()
        uploadInput.putString("filePath", filePath)
        uploadInput.putString("msgType", fileType.toString())
        uploadInput.putString("destId", destId)
        uploadInput.putString("duration", duration.toString())
        uploadInput.putLong("msgId", msgid)
        val compressInput = Data.Builder()
        compressInput.putString("filePath", filePath)
        // WorkManager starts the upload request only after the compress request has finished
        // successfully; if compression fails, the upload is not run.
        mWorkManager.beginWith(OneTimeWorkRequest.Builder(CompressImageWorker::class.java).setInputData(compressInput.build()).build())
                .then(OneTimeWorkRequest.Builder(FileUploadWorker::class.java).setInputData(uploadInput.build()).build())
                .enqueue()
    }

    val chatRepository = ChatRepository()

    /**
     * Status "1" emits the success text, "0" emits the server's own "message", and any other
     * value, including a missing one, emits the generic error text.
     */
    fun collectionFile(msgId: Long, msgType: String): Flow<String> {
        return flow {
            val obj = chatRepository.collectionFile(msgId, msgType)
            if (obj.getString("status") == "1") {
                emit(TDApplication.TD_CONTEXT.getString(R.string.collection_success))
            } else if (obj.getString("status") == "0") {
                emit(obj.getString("message"))
            } else {
                emit(TDApplication.TD_CONTEXT.getString(R.string.collection_error))
            }
        }.catch { e ->
            e.printStackTrace()
            // Any exception thrown upstream, such as one from the repository call, is caught here,
            // and the flow completes with the error text instead of failing.
            emit(TDApplication.TD_CONTEXT.getString(R.string.collection_error))
        }
    }

    suspend fun getCallToken(channelId: String): JSONObject {
        return chatRepository.getCallToken(channelId)
    }

    fun recallMessage(sessionId: String, message: Message): Flow<String> {
        return flow {
            // A msgType of 2 is reported to RecallMsgTask as a file message.
            val isFile = message.msgType == 2
            val obj = chatRepository.recallMessage(sessionId, message.msgId.toString(), message.msgTime)
            if (obj.getIntValue("status") == 1) {
                val recallTask = RecallMsgTask(sessionId, message.msgId, isFile)
                MarsServiceProxy.getInstant().send(recallTask)
                // The original content is kept in recallContent before content is overwritten with
                // the recall notice and msgType is set to 7.
                message.recallContent = message.content
                message.content = TDApplication.TD_CONTEXT.getString(R.string.you_recall_msg)
                message.msgType = 7
                DaoManager.getInstance().addRecallMessage(message.msgId)
                // The session list time is passed in seconds, for example 1700000000123 ms becomes
                // 1700000000.
                MessageManager.getInstant().updateSessionList(sessionId, message.content, (System.currentTimeMillis() / 1000).toInt(), -1, message.msgType, message.talkId)

                // The list is fetched again on each pass, so the size check reflects earlier
                // removals, and the new type-7 entry for the same msgId is left in place.
                var i = 0
                while (i < ChatDataCore.getInstant().getSessionMessageList(sessionId).size) {
                    if (ChatDataCore.getInstant().getSessionMessageList(sessionId)[i].msgId == message.msgId
                            && ChatDataCore.getInstant().getSessionMessageList(sessionId)[i].msgType != 7) {
                        ChatDataCore.getInstant().getSessionMessageList(sessionId).removeAt(i)
                        // Stepping back after removeAt means the element that shifted into index i
                        // gets checked too; without this, two matching neighbours would leave one
                        // behind.
                        i--
                    }
                    i++
                }
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.RECALL_MSG, message.msgId))
                // An empty string means success, while the failure paths emit a message text.
                emit("")
            } else {
                emit(TDApplication.TD_CONTEXT.getString(R.string.recall_error))
            }
        }.catch { e ->
            e.printStackTrace()
            emit(TDApplication.TD_CONTEXT.getString(R.string.recall_error))
        }
    }

    /**
     * For example, banned_info [{uid:5,end_time:100}] with current_id 5 emits BannedModel(1, 100);
     * with current_id 6 the loop reaches the end and emits BannedModel(1, 0).
     */
    fun refreshDisable(sessionId: String): Flow<BannedModel> {
        return flow {
            val obj = chatRepository.refreshDisable(sessionId)
            if (obj.getString("forbidden_all") == "0" || obj.getString("forbidden_all") == null) {
                val jsonArray = obj.getJSONArray("banned_info")
                var i = 0
                while (true) {
                    // The end check runs before any element is read, so an empty array emits
                    // BannedModel(1, 0) at once.
                    if (i == jsonArray.size) {
                        emit(BannedModel(1, 0))
                        break
                    }
                    val `object` = JSON.parseObject(jsonArray[i].toString())
                    if (`object`.getIntValue("uid") == DataManager.current_id) { //判断登录用户是否被禁言
                        emit(BannedModel(1, `object`.getIntValue("end_time")))
                        break
                    }
                    i++
                }
            } else if (obj.getIntValue("group_creator") != DataManager.current_id) {
                emit(BannedModel(0, 0))
            }
        }.catch { e ->
            e.printStackTrace()
            // This also covers a missing banned_info, because calling size on the null array
            // throws.
            emit(BannedModel(2, 0))
        }
    }

    /**
     * Mutable flows stay private; the UI reads only the read-only views. Each assignment of a new,
     * unequal value notifies collectors.
     */
    private val _groupManagerState = MutableStateFlow(GroupInfoState())
    val groupManagerState = _groupManagerState.asStateFlow()
    private val _msgListState = MutableStateFlow<List<ChatMessageState>>(emptyList())
    val msgListState = _msgListState.asStateFlow()

    /**
     * When checkVersion(13, 1) is false, the group comes from the local database via DaoManager
     * and bans come from getBan; otherwise a single server call provides everything.
     */
    suspend fun getGroupInfo(sessionId: String): GroupInfoState {
        if (!AppUtil.checkVersion(13, 1)) {
            val group = DaoManager.getInstance().getGroupById(sessionId)
            // Empty ids are dropped before counting, so the group count covers real members only.
            val group_uid_list = StringUtil.idsToArray(group.group_uid).filter { id -> !TextUtils.isEmpty(id) }.toMutableList()
            val group_count = group_uid_list.size
            // The group type depends on the session suffix. For an lsgroup session whose ids are
            // 1, 2 and 3, the list becomes [1, 2, 3, -1] while group_count stays 3, because the
            // count is taken first.
            val group_type = if (sessionId.endsWith("imgroup")) {
                2
            } else if (sessionId.endsWith("lsgroup")) {
                group_uid_list.add("-1")
                3
            } else {
                1
            }
            // The ban map is keyed by uid and holds each end_time. A later duplicate uid
            // overwrites the earlier entry.
            val obj = getBan(sessionId)
            val banArray = obj.getJSONArray("banned_info")
            val banMap = HashMap<Int, Int>()
            if (banArray != null) {
                var i = 0
                while (i < banArray.size) {
                    val `object` = JSON.parseObject(banArray[i].toString())
                    banMap[`object`.getIntValue("uid")] = `object`.getIntValue("end_time")
                    i++
                }
            }
            // The local branch has no manager list, so it passes an empty one and leaves the last
            // two constructor arguments at their defaults.
            val group_manager_id = ArrayList<String>()
            _groupManagerState.value = GroupInfoState(
                group.group_name,
                group_uid_list,
                group.group_creator.toInt(),
                group_manager_id, group.forbidden_all == "1",
                banMap, group_count, group_type
            )
        } else {
            // If the server returns null, the state is left unchanged and the previous value is
            // returned.
            val obj = chatRepository.getGroupInfo(sessionId)
            obj?.let {
                val group_name = it.getString("group_name")
                val group_uid_list = StringUtil.idsToArray(it.getString("group_uid")).toMutableList()
                val group_count = group_uid_list.size
                val group_manager_id = StringUtil.idsToArray(it.getString("group_managers")).toMutableList()
                val group_creator = it.getIntValue("group_creator")
                val forbidden_all = it.getString("forbidden_all") == "1"
                val banedMap = HashMap<Int, Int>()
                val disable_private_messaging = it.getIntValue("disable_private_messaging")
                // A missing is_not_disturb becomes an empty string.
                val isNotDisturb = it.getString("is_not_disturb")?: ""
                val banArray = it.getJSONArray("banned_arr")
                if (banArray != null) {
                    var i = 0
                    while (i < banArray.size) {
                        val `object` = JSON.parseObject(banArray[i].toString())
                        banedMap[`object`.getIntValue("uid")] = `object`.getIntValue("end_time")
                        i++
                    }
                }
                val group_type = if (sessionId.endsWith("imgroup")) 2 else if (sessionId.endsWith("lsgroup")) {
                    group_uid_list.add("-1")
                    3
                } else {
                    1
                }
                _groupManagerState.value = GroupInfoState(
                        group_name,
                        group_uid_list, group_creator, group_manager_id,
                        forbidden_all,
                        banedMap, group_count, group_type, disable_private_messaging, isNotDisturb)
            }
        }
        // Returns whatever state is current, including the unchanged earlier one when the server
        // branch got no data.
        return _groupManagerState.value
    }


    /**
     * The session id is reduced to the group id, and the raw status string is returned without
     * being interpreted.
     */
    suspend fun deleteGroup(sessionId: String): String {
        val groupId = ChatUtil.getIdWithSessionId(sessionId)
        val obj = chatRepository.deleteGroup(groupId)
        return obj.getString("status")
    }

    /**
     * Leaves the group as the currently logged-in user.
     */
    suspend fun exitDisc(sessionId: String): String {
        val groupId = ChatUtil.getIdWithSessionId(sessionId)
        val userId = DataManager.current_id
        val obj = chatRepository.exitDisc(groupId, userId)
        return obj.getString("status")
    }

    /**
     * Uses the forbid_all action with no user id. The session type and id both come from the
     * session id.
     */
    suspend fun banAll(sessionId: String): Int {
        val sessionType = ChatUtil.getTypeBySessionId(sessionId)
        val groupId = ChatUtil.getIdWithSessionId(sessionId)
        val obj = chatRepository.forbidden("forbid_all",sessionType, groupId, null)
        return obj.getIntValue("status")
    }

    suspend fun cancelBanAll(sessionId: String): Int {
        val sessionType = ChatUtil.getTypeBySessionId(sessionId)
        val groupId = ChatUtil.getIdWithSessionId(sessionId)
        val obj = chatRepository.forbidden("lift_forbid_all", sessionType, groupId, null)
        return obj.getIntValue("status")
    }

    /**
     * The stored flag changes only on status "1". Every other field comes from the current state.
     */
    suspend fun updateBanPrivateMsg(sessionId: String, status: Boolean) {
        val obj = chatRepository.updateBanPrivateMsg(sessionId, status)
        if (obj.getString("status") == "1") {
            // A new state object is set so that collectors of groupManagerState are notified.
            _groupManagerState.value = _groupManagerState.value.copy(disablePrivateMessaging = if (status) 1 else 0)
        }
    }

    /**
     * Returns the raw reply, and getGroupInfo reads banned_info from it.
     */
    suspend fun getBan(sessionId: String): JSONObject {
        val sessionType = ChatUtil.getTypeBySessionId(sessionId)
        val groupId = ChatUtil.getIdWithSessionId(sessionId)
        return chatRepository.forbidden("get_all_forbidden", sessionType, groupId, null)
    }

    /**
     * The ids string is passed through as is.
     */
    suspend fun addGroupUser(sessionId: String, ids: String): JSONObject {
        val groupId = ChatUtil.getIdWithSessionId(sessionId)
        return chatRepository.updateGroupUser(groupId, ids)
    }
//禁言解除
    suspend fun unDisable(userId: Int, groupId: Int, type: Int): String {
        // Unlike banAll, the type and group id are given directly here instead of being derived
        // from a session id.
        val obj = chatRepository.forbidden("set_to_lift", type, groupId, userId)
        return obj.getString("status")
    }
//移除
    suspend fun removeUser(userId: Int, groupId: Int, type: Int): String {
        // Uses the same forbidden endpoint with the set_to_remove action for a single user.
        val obj = chatRepository.forbidden("set_to_remove", type, groupId, userId)
        return obj.getString("status")
    }

    /**
     * Only one of the four id strings is filled, chosen by scene; the other three are sent empty.
     * An unknown scene fills msg_id_lists.
     */
    suspend fun getMsgListByIdList(showMsgList: List<Long>, scene: String) {
        var msg_id_lists = ""
        var dp_msg_id_lists = ""
        var ls_msg_id_lists = ""
        var im_msg_id_lists = ""
        when (scene) {
            "dpgroup" -> {
                dp_msg_id_lists = StringUtil.getIdStr(showMsgList)
            }
            "lsgroup" -> {
                ls_msg_id_lists = StringUtil.getIdStr(showMsgList)
            }
            "imgroup" -> {
                im_msg_id_lists = StringUtil.getIdStr(showMsgList)
            }
            else -> {
                msg_id_lists = StringUtil.getIdStr(showMsgList)
            }
        }
        val obj = chatRepository.getMsgList(msg_id_lists, im_msg_id_lists, ls_msg_id_lists, dp_msg_id_lists)
        // msgListState is updated only on status 1 with non-empty data; otherwise it keeps its
        // previous list.
        if (obj.getIntValue("status") == 1) {
            val sourceMsgList = obj.getJSONArray("data")
            if (sourceMsgList.isNotEmpty()) {
                // This local list shadows the messageList field, which is left untouched.
                val messageList = ArrayList<ChatMessageState>()
                val jsonArray = obj.getJSONArray("data")
                for (item in jsonArray) {
                    val messageObject = JSON.parseObject(item.toString())
                    val message_type = messageObject!!.getIntValue("type")
                    val msgId = messageObject.getLongValue("id")
                    val content = messageObject.getString("text")
                    // The talker id gets a "_p2p" suffix to form the session id of each entry.
                    val messageState = ChatMessageState(
                        message_type,
                        msgId,
                        content,
                        messageObject.getString("talker_id") + "_p2p",
                        messageObject.getIntValue("time")
                    )
                    // type 6 is an image-text message that is split into several entries
                    if (messageObject.getIntValue("type") == 6) {
                        messageList.addAll(ChatUtil.getImageTextList(messageState))
                    } else {
                        messageList.add(messageState)
                    }
                }
                // The whole list is replaced rather than appended to.
                _msgListState.value = messageList
            }
        }
    }

    fun sendImage(image:String) {
        viewModelScope.launch {

        }
    }

    /**
     * The reply is ignored, and groupManagerState is not updated here, unlike updateBanPrivateMsg.
     */
    suspend fun updateIsNotDisturb(sessionId: String, notDisturb: String) {
       chatRepository.updateIsNotDisturb(sessionId , notDisturb)

    }
}
