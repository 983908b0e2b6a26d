/*
 * Keeps an in-memory cache of chat messages for each session and links it to the local database,
 * the MarsServiceProxy task channel and EventBus. Incoming protocol messages become Message
 * records. Each is classified by type, split into text and image parts when mixed, cached, saved
 * and then announced. getHistory moves older stored messages to the front of a session list, or
 * sends a SyncHistoryTask when it finds a stored message not yet reverse-synced while connected.
 * Attachments are uploaded over HTTP first and go out as a SendMsgTask only after the response
 * parses.
 */
package com.td.ispirit2019.chat

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.github.promeg.pinyinhelper.Pinyin
import com.td.core.util.MMKVUtil
import com.td.core.util.StringUtil
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.config.FileConstant
import com.td.ispirit2019.im.task.SendMsgTask
import com.td.ispirit2019.im.task.SyncHistoryTask
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Group
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.proto.MsgOuterClass
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.proxy.MessageDaoProxy
import com.td.ispirit2019.service.DownloadStatus
import com.td.ispirit2019.service.FileService
import com.td.ispirit2019.service.PolicyCryptServer
import com.td.ispirit2019.tools.ChatTools
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.ImageUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class ChatDataCore {
    private val TAG = "ChatDataCore"
    private val compositeDisposable = CompositeDisposable()
    /**
     * Maps a session id to its cached list. New messages are appended and loaded history is
     * inserted at index 0, so getHistory reads index 0 as its starting point. The map is
     * concurrent, but each list is a plain ArrayList.
     */
    private val allMessageList = ConcurrentHashMap<String, ArrayList<Message>>()

    /**
     * Sessions waiting to show the sensitive-word tip. Each is consumed once by checkShowTip.
     */
    private val needTipSet = HashSet<String>()

    /**
     * Clears only the message cache; pending tip flags in needTipSet are kept.
     */
    fun reset() {
        allMessageList.clear()
    }

    /**
     * Never returns null: a first call for an unknown session stores a new empty list. Callers
     * then add to or remove from that same list object in place, and the change shows up in the
     * cache.
     */
    fun getSessionMessageList(sessionId: String): ArrayList<Message> {
        var list = allMessageList[sessionId]
        if (list == null) {
            list = ArrayList()
        }
        allMessageList[sessionId] = list
        return list
    }

    fun removeMessageList(sessionId: String) {
        allMessageList.remove(sessionId)
    }

    /**
     * Flags the session if any message text, decoded as UTF-8, matches the keyword set. Unlike
     * saveMessage, it does not skip messages sent by the current user.
     */
    fun checkNeedAddTip(sessionId: String, msgList: MutableList<MsgOuterClass.Msg>) {
        for (msg in msgList) {
            if (PolicyCryptServer.getInstance().checkKeywordSet(msg.text.toStringUtf8())) {
                needTipSet.add(sessionId)
            }
        }
    }

    /**
     * 保存同步下来的消息，已存在的消息只更新文件接收状态
     */
    fun saveMessageList(sessionId: String, msgList: MutableList<MsgOuterClass.Msg>) {
        // Only the id of the first message in msgList (index 0) is kept for updateReversesysc; an
        // empty list leaves it at 0.
        var recordId: Long = 0L
        val msgs = arrayListOf<Message>()
        msgList.forEachIndexed { index, msg ->
            if (index == 0) recordId = msg.id
            // A message already stored only gets its file-unreceived list refreshed; it is not
            // rebuilt or saved again.
            if (DaoManager.getInstance().checkMessageExist(msg.id)) {
                MessageDaoProxy.instant.updateMsgFileRecv(msg.id, StringUtil.getIdStr(msg.fileUnrecvListList))
            } else {
                val message = Message().apply {
                    this.sessionId = sessionId
                    talkId = msg.talkerId
                    msgTime = msg.time
                    quoteMsgId = msg.refId
                    unRecvList = StringUtil.delStrIds(StringUtil.getIdStr(msg.fileUnrecvListList), DataManager.current_id.toString())
                    msgId = msg.id
                    msgType = msg.typeValue
                    content = msg.text.toStringUtf8()
                    //区分msgType为0时，根据内容判断是文字还是图片
                    if (msgType == 0) {
                        msgType = ChatTools.getMsgTypeByContent(content)
                    }
                    //图片消息
                    if (msgType == 3) {
                        //如果开启图片缓存
                        if (MMKVUtil.getImageToPhoto()) {
                            // The image download runs on its own IO coroutine, so the batch save
                            // below does not wait for it. Only an onSuccess status writes the
                            // bitmap.
                            CoroutineScope(Dispatchers.IO).launch {
                                FileService.getInstance().downLoadFile(
                                    ChatTools.getDownLoadUrlByImageUbbText(content),
                                    FileConstant.takePhoto,
                                    ChatTools.getAttachmentNameByImageUbbText(content)
                                ).collect {
                                    if (it is DownloadStatus.onSuccess) {
                                        ImageUtil.saveBitmap(BaseApplication.context, File(it.file))
                                    }
                                }
                            }
                        }
                    }
                }
                message.searchContent = ChatUtil.getSearchContent(message.msgType, message.content)
                // Synced messages are saved with both flags at 1. getHistory treats reversesysc 0
                // as a gap that needs a server sync.
                message.reversesysc = 1
                message.forwardsysc = 1
                ChatUtil.convertMsgContentByMsgType(message)
                msgs.add(message)
            }
        }
        // New messages are written in one batch after the loop; updated ones were handled one by
        // one above.
        DaoManager.getInstance().saveMessageList(msgs)
        DaoManager.getInstance().updateReversesysc(sessionId, recordId)

    }

    fun saveMessage(sessionId: String, msg: MsgOuterClass.Msg) {
        val message = Message().apply {
            this.sessionId = sessionId
            talkId = msg.talkerId
            msgTime = msg.time
            quoteMsgId = msg.refId
            msgId = msg.id
            quoteMsgId = msg.refId
            // In a group session (id without "_p2p"), every member id except the current user
            // starts as unreceived. A group missing from the database gives an empty base string.
            if (!this.sessionId.endsWith("_p2p")) {
                unRecvList = StringUtil.delStrIds(DaoManager.getInstance().getGroupById(sessionId)?.group_uid ?: "", DataManager.current_id.toString())
            } else {
                // In a p2p session the other side is unreceived. For "123_p2p", if the current
                // user sent the message, unRecvList is "123"; otherwise it is the current user's
                // own id.
                if (msg.talkerId == DataManager.current_id) {
                    unRecvList = this.sessionId.replace("_p2p", "")
                } else {
                    unRecvList = DataManager.current_id.toString()
                }
            }
            msgType = msg.typeValue
            content = msg.text.toStringUtf8()
            //区分msgType为0时，根据内容判断是文字还是图片
            if (msgType == 0) {
                msgType = ChatTools.getMsgTypeByContent(content)
            }
            //判断消息是否含有敏感词
            if (this.talkId != DataManager.current_id && PolicyCryptServer.getInstance().checkKeywordSet(this.content)) {
                needTipSet.add(this.sessionId)
            }
            searchContent = ChatUtil.getSearchContent(msgType, this.content)
        }
        ChatUtil.convertMsgContentByMsgType(message)
        //处理含有图文混合类型的消息
        if (message.msgType == 6 || message.msgType == 10) {
            val listTmp = java.util.ArrayList<Message>()
            listTmp.add(message)
            getSessionMessageList(sessionId).addAll(checkImageText(listTmp))
        } else {
            getSessionMessageList(sessionId).add(message)
        }

        //图片消息，如果开启图片缓存
        if (message.msgType == 3) {
            if (MMKVUtil.getImageToPhoto()) {
                val imgPath = ChatTools.getDownLoadUrlByImageUbbText(message.content)
                CoroutineScope(Dispatchers.IO).launch {
                    FileService.getInstance().downLoadFile(
                        imgPath,
                        FileConstant.takePhoto,
                        ChatTools.getAttachmentNameByImageUbbText(message.content)
                    ).collect {
                        if (it is DownloadStatus.onSuccess) {
                            ImageUtil.saveBitmap(BaseApplication.context, File(it.file))
                        }
                    }
                }
            }
        }
        // Saved only after the cache is updated. The RECEIVER_MSG event carries the unsplit
        // message, not the fragments.
        DaoManager.getInstance().saveMessage(message)
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.RECEIVER_MSG, message))
    }

    //update 判断从服务器拉取的成功标志
    //isSync 判断是不是来自于同步消息操作
    fun getHistory(sessionId: String, update: Boolean = false, isSync: Boolean = false) {
        var historyIsUpdate = update
        // The msgId at index 0 of the cache, or 0 when the cache is empty, is passed with the
        // session to getMessageList.
        val leastMsg = if (getSessionMessageList(sessionId).isNotEmpty()) getSessionMessageList(sessionId)[0].msgId else 0L
        val messageList = DaoManager.getInstance().getMessageList(leastMsg, sessionId)

        var lastNegative = 0L
        if (DataManager.im_connection) {
            // While connected, the first loaded row with reversesysc 0 records its id and forces a
            // server sync.
            for (message in messageList) {
                Log.i(TAG, message.content + "=============" + message.msgTime)
                if (message.reversesysc == 0) {
                    lastNegative = message.msgId
                    historyIsUpdate = true
                    break
                }
            }
        }
        // Offline, local rows are always used, even when the caller passed update = true.
        if (!DataManager.im_connection) {
            historyIsUpdate = false
        }
        // && binds tighter than ||, so the local branch runs when no sync is needed, or when a
        // sync call loaded no rows. Example: update = true, online, no gap found: historyIsUpdate
        // stays true and the else branch syncs with lastNegative 0.
        if (isSync && messageList.size == 0 || !historyIsUpdate) {
            // The rows are reversed before being inserted at index 0, so the whole batch lands
            // ahead of the cached messages in reversed database order.
            messageList.reverse()
            getSessionMessageList(sessionId).addAll(0, checkImageText(messageList))
            EventBus.getDefault().post(MessageEvent(MessageEvent.Event.LOAD_HISTORY_SUCCESS))
        } else {
            val task = SyncHistoryTask(sessionId, lastNegative)
            MarsServiceProxy.instant.send(task)
        }
    }


    /**
     * 处理图文混合消息
     * @param msgEntities List<Message>
     * @return ArrayList<Message>
     */
    private fun checkImageText(msgEntities: List<Message>): ArrayList<Message> {
        // Returns a new list, but type-10 inputs are changed in place: content goes through
        // replaceAt and the type becomes 6 or 1.
        val messages = java.util.ArrayList<Message>()
        for (msg in msgEntities) {
            //类型10的消息根据内容转为图文混合(6)或文字(1)
            if (msg.msgType == 10) {
                msg.content = ChatUtil.replaceAt(msg.content)
                when {
                    msg.content.contains("[im]") -> {
                        msg.msgType = 6
                    }
                    else -> {
                        msg.msgType = 1
                    }
                }
            }
            when (msg.msgType) {
                6 -> {
                    try {
                        // Splitting on both "[im" and "im]" leaves image pieces wrapped as
                        // "]...[/". Example: "hi[im]a.png[/im]bye" gives "hi", "]a.png[/" and
                        // "bye", which become text "hi", image "a.png" and text "bye".
                        val content = msg.content.split("[im", "im]").filter { !TextUtils.isEmpty(it) }
                        for (subcontent in content) {
                            // A fragment copies only session, talker, time and msgId from its
                            // source. Quote id, status and unreceived list are left at their
                            // defaults.
                            val message = Message().apply {
                                this.sessionId = msg.sessionId
                                this.talkId = msg.talkId
                                this.msgTime = msg.msgTime
                                this.msgId = msg.msgId
                                //以"]"开头并以"[/"结尾的片段是图片
                                if (subcontent.startsWith("]") && subcontent.endsWith("[/")) {
                                    this.content = subcontent.replaceFirst("]", "").replace("[/", "")
                                    this.msgType = 3
                                } else {
                                    this.content = subcontent
                                    this.msgType = 1
                                }
                            }
                            messages.add(message)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtil.log(TAG, "chatDataCore error message " + e.message + ",content:" + msg.content)
                    }

                }
                3 -> {
                    AppUtil.debug("zzrlog", "add imagemsg to queue")
                    messages.add(msg)
                }
                else -> messages.add(msg)
            }
        }
        return messages
    }


    /**
     * Chooses the local file by type. Type 3 uses the path from the image text and type 2 uses
     * filePath. Type 4 takes the fourth array field as the path and the third as the duration. Any
     * other type reads the "url" key of the JSON content. If the path is empty or the file is
     * missing, it returns with no status change and no event.
     */
    fun uploadFile(msgItem: Message) {
        var fileName = ""
        var recordTime = 0.0f
        when (msgItem.msgType) {
            3 -> //上传的图片的路径
                fileName = ChatTools.getRealSavePathByImgUbbText(msgItem.content)
            2 //本地图片路径
                        -> fileName = msgItem.filePath
            4 -> {
                val recordArr = ChatUtil.ubbTextToArray(msgItem.content)
                // A voice message whose array has fewer than four fields, or whose duration is not
                // numeric, throws here before any upload.
                recordTime = recordArr[2].toFloat()
                fileName = recordArr[3]
            }
            else ->             //消息内容中的路径地址
                fileName = JSON.parseObject(msgItem.content).getString("url")
        }
        if (fileName.isEmpty() || !File(fileName).exists()) {
            return
        }
        val file = File(fileName)
        //上传文件的参数
        val params = HashMap<String, String>()
        // DURATION stays "0.0" for every type except voice. DEST_UID is the session id as it
        // stands.
        params["ACTION"] = "set_upload"
        params["TYPE"] = "mobile"
        params["DEST_UID"] = msgItem.sessionId.toString()
        params["MESSAGE_TYPE"] = msgItem.msgType.toString()
        params["DURATION"] = recordTime.toString()

        // Multipart POST to the login host, with the file under the ATTACHMENT field. Every result
        // is handled by FileCallback.
        OkHttpUtils.post()
                .url(AppUtil.getLoginIp() + "/ispirit/interface/interface.php")
                .params(params)
                .addFile("ATTACHMENT", file.name, file)
                .build()
                .execute(FileCallback(msgItem))
    }

    /**
     * An inner class, so it can use this instance's cache and TAG.
     */
    private inner class FileCallback(val msgItem: Message) : StringCallback() {
        /**
         * A transport failure sets messageStatus to 2 and saves the message. It posts the same
         * SEND_MSG_SUCCESS event used on the other paths so the UI refreshes.
         */
        override fun onError(call: Call?, e: Exception?, id: Int) {
            AppUtil.log(TAG, "发送附件消息失败,失败原因:" + e?.message)
            msgItem.messageStatus = 2
            DaoManager.getInstance().saveMessage(msgItem)
            EventBus.getDefault().post(MessageEvent(MessageEvent.Event.SEND_MSG_SUCCESS))
        }

        override fun onResponse(response: String, id: Int) {
            try {
                val jsonObject = JSON.parseObject(response)
                val status = jsonObject.getString("status")
                // A status other than "1" shows the server's msg, or a default text when that is
                // empty. The message is removed from the cache only; nothing is written to the
                // database.
                if (status != "1") {
                    val msg = jsonObject.getString("msg")
                    ToastUtil.showLong(if (msg.isNullOrEmpty()) BaseApplication.context.getString(R.string.send_error) else msg)
                    getSessionMessageList(msgItem.sessionId).remove(msgItem)
                    EventBus.getDefault().post(MessageEvent(MessageEvent.Event.SEND_MSG_SUCCESS))
                    return
                }

                // The server's data.content replaces the content. Type 2 first computes
                // searchContent from the local content. Other types keep their JSON object and
                // replace only its "content" key.
                when (msgItem.msgType) {
                    4 -> //语音类型
                        msgItem.content = JSON.parseObject(response).getJSONObject("data").getString("content")
                    3 ->
                        msgItem.content = JSON.parseObject(response).getJSONObject("data").getString("content")
                    2 -> {
                        msgItem.searchContent = ChatUtil.getSearchContent(msgItem.msgType, msgItem.content)
                        msgItem.content = JSON.parseObject(response).getJSONObject("data").getString("content")
                    }
                    else -> {
                        val jo = JSON.parseObject(msgItem.content)
                        jo["content"] = JSON.parseObject(response).getJSONObject("data").getString("content")
                        msgItem.content = jo.toString()
                    }
                }

                //上传成功后发送消息
                val task = SendMsgTask(msgItem)
                // A message reaches the send channel only after the upload response parsed without
                // error.
                MarsServiceProxy.instant.send(task)
            } catch (e: Exception) {
                // A parse failure is logged and the message is marked failed, as in onError.
                AppUtil.log(TAG, "发送附件消息成功,解析失败 失败原因:" + e.message + "  内容:" + response)
                msgItem.messageStatus = 2
                DaoManager.getInstance().saveMessage(msgItem)
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.SEND_MSG_SUCCESS))
            }

        }
    }

    /**
     * 更新消息在对方的已读状态
     */
    fun updateMsgRead(msgRead: MsgOuterClass.MsgRead) {
        // Stores the reader's highest read id for the session. When the reader is the current
        // user, the session's recent-unread entry is also removed.
        DataManager.saveRead(msgRead.session.toStringUtf8(), msgRead.readerId, msgRead.maxMsgId)
        if (msgRead.readerId == DataManager.current_id) {
            MessageManager.instant.removeRecentUnrea(msgRead.session.toStringUtf8())
        }
        EventBus.getDefault().post(MessageEvent(MessageEvent.Event.MESSAGE_READ, msgRead.session.toStringUtf8()))
    }

    /**
     * The first cached entry with msgId becomes type 7: the old content moves to recallContent and
     * the new content replaces it. Every other entry with that id and a type other than 7 is then
     * removed. Example: an image-text message cached as three fragments ends up as one recall
     * entry. Nothing is written to the database here.
     */
    fun recallMsg(msgId: Long, content: String, sessionId: String) {
        for (message in getSessionMessageList(sessionId)) {
            if (message.msgId == msgId) {
                message.msgType = 7
                //备份原先的消息内容  用于撤回编辑
                message.recallContent = message.content
                message.content = content
                //从列表去除消息
                var i = 0
                // The index moves on only when nothing was removed, so matches that sit next to
                // each other are not skipped.
                while (i < getSessionMessageList(sessionId).size) {
                    val msg = getSessionMessageList(sessionId)[i]
                    if (msg.msgId == message.msgId && msg.msgType != 7) {
                        getSessionMessageList(sessionId).removeAt(i)
                    } else {
                        i++
                    }
                }
                EventBus.getDefault().post(MessageEvent(MessageEvent.Event.SEND_MSG_SUCCESS))
                // The list changed while this for loop iterates over it, so the loop must stop
                // here.
                break
            }
        }
    }


    /**
     * Returns download URLs for cached type-3 entries in list order, including image fragments
     * split from mixed messages.
     */
    fun getImagesBysessionId(sessionId: String): ArrayList<String> {
        val messages = getSessionMessageList(sessionId)
        val images = java.util.ArrayList<String>()
        for (msg in messages) {
            if (msg.msgType == 3) {
                images.add(ChatTools.getDownLoadUrlByImageUbbText(msg.content))
            }
        }
        return images
    }

    /**
     * With status 1, builds the group locally from the server's groupId and the comma-separated
     * user list ("1,2,3" gives group_num 3), saves it and passes the id to the callback. Otherwise
     * it shows the server message. Errors are only logged, and the callback is not called.
     */
    fun createDisc(chooseUser: String, discName: String, createDiscSuccess: (Int) -> Unit) {
        val disposable = ApiRetrofit.getInstance().userRequest?.createDisc(chooseUser, discName)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ jsonObject ->
                    if (jsonObject.getIntValue("status") == 1) {
                        val group = Group().apply {
                            group_id = jsonObject.getJSONObject("data").getIntValue("groupId")
                            group_uid = chooseUser
                            group_num = chooseUser.split(",").size
                            group_name = discName
                            type = "disc"
                            group_name_pinyin = Pinyin.toPinyin(group_name, "")
                            group_creator = DataManager.current_id.toString()
                            group_subject = ""
                            remark = ""
                        }
                        DaoManager.getInstance().saveGroup(group)
                        createDiscSuccess.invoke(group.group_id)
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"), 2000)
                    }
                }, { errorMessage ->
                    Log.e(TAG, "createDisc: errorMessage:" + errorMessage.message)
                    errorMessage.printStackTrace()
                })
        compositeDisposable.add(disposable!!)
    }

    /**
     * Only the id slot that matches sessionType gets msgid. The other slots are sent as empty
     * strings, and an unmatched type leaves all four empty.
     */
    fun getMessageById(msgid: Long, sessionType: Int) {
        var p_msgid = ""
        var im_msgid = ""
        var ls_msgid = ""
        var dp_msgid = ""
        //按会话类型填入对应的消息id
        when (sessionType) {
            1 -> p_msgid = msgid.toString()
            2 -> im_msgid = msgid.toString()
            3 -> ls_msgid = msgid.toString()
            4 -> dp_msgid = msgid.toString()
        }
        // Runs in GlobalScope. Only the first element of data is saved. Numeric fields go through
        // toInt, and a parse failure is caught and printed, so nothing is saved or posted.
        GlobalScope.launch {
            try {
                val obj = ApiRetrofit.getInstance().chatRequest?.getMsgById(p_msgid, im_msgid, ls_msgid, dp_msgid)
                if (obj != null) {
                    if (obj.getIntValue("status") == 1) {
                        val msg = obj.getJSONArray("data")
                        if (!msg.isEmpty()) {
                            val jo = msg.getJSONObject(0)
                            val message = Message()
                            message.msgId = msgid
                            message.sessionId = jo.getString("session")
                            message.talkId = jo.getString("talker_id").toInt()
                            message.msgTime = jo.getString("time").toInt()
                            message.content = jo.getString("text")
                            message.unRecvList = jo.getString("file_unrecv_list")
                            message.msgType = jo.getString("type").toInt()
                            message.quoteMsgId = jo.getLongValue("ref_id")
                            DaoManager.getInstance().saveMessage(message)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Event.IMAGE_DOWNLOAD_SUCCESS))
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 获取范围内的消息
     */
    fun getHistoryRange(msgId: Long, sessionId: String): List<Message> {
        // A null result counts as empty. Results pass through checkImageText so they are split in
        // the same way as the cache.
        val msgs = MessageDaoProxy.instant.getMessageRangeBySessionId(sessionId, msgId)

        return checkImageText(msgs ?: emptyList())
    }

    /**
     * 判断是否需要进行敏感词提示
     */
    fun checkShowTip(sessionId: String): Boolean {
        // Returns true at most once for each flag: the session is cleared as soon as it is
        // reported.
        if (needTipSet.contains(sessionId)) {
            needTipSet.remove(sessionId)
            return true
        }
        return false
    }

    companion object {
        /**
         * Created on first access; Kotlin's default lazy initialisation is synchronized. The
         * JvmName on getInstant avoids a clash with the property's own JVM getter, which has the
         * same signature.
         */
        val instant: ChatDataCore by lazy { ChatDataCore() }

        // Callers also use the getter form.
        @JvmName("getInstantFun")
        fun getInstant(): ChatDataCore = instant
    }
}
