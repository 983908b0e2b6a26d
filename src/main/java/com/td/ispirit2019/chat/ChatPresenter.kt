/*
 * Sends message recall and group mute-status requests to the server as form POSTs over HTTP, and
 * reports the results to the attached view. recallMessage builds the request parameters from the
 * message's session suffix and type, then hands the reply to a RecallCallback. On a status of 1,
 * the callback rewrites the message locally, stores the recall, updates the session list, prunes
 * the cached list and posts an event. refreshDisable asks for group mute data and turns it into
 * banned(...) calls on the view.
 */
package com.td.ispirit2019.chat

import com.alibaba.fastjson.JSON
import com.td.ispirit2019.base.BasePresenter
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.im.task.RecallMsgTask
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class ChatPresenter : BasePresenter<IChatView>(), IChatPresenter {

    /**
     * The sessionId argument is not used to build the request. It is only passed on to
     * RecallCallback, which uses it for the recall task, the session-list update and the cache
     * pruning.
     */
    override fun recallMessage(sessionId: String, message: Message) {
        val params = HashMap<String, String>()
        val url = AppUtil.loginIp + "/ispirit/im/del_file.php"
        // The suffix test and the ID parameter use the message's own session id, not the sessionId
        // argument.
        val id = message.sessionId

        // When the id has none of these four suffixes, the TYPE parameter is left out of the
        // request entirely.
        if (id.endsWith("_p2p")) {
            params["TYPE"] = "im"
        } else if (id.endsWith("_imgroup")) {
            params["TYPE"] = "group"
        } else if (id.endsWith("_lsgroup")) {
            params["TYPE"] = "discuss"
        } else if (id.endsWith("_dpgroup")) {
            params["TYPE"] = "dept"
        }

        params["MSG_ID"] = message.msgId.toString()

        // Only msgType 2 makes the callback treat the recall as a file recall (isFile true). In
        // that case atype is always "1".
        if (message.msgType == 2) {
            params["action"] = "del"
            params["atype"] = "1"
            params["ID"] = ChatUtil.getIdWithSessionId(id).toString()

            try {
                // Building or sending the request can throw, for example when loginIp does not
                // form a valid URL. The catch turns that into a toast instead of a crash.
                OkHttpUtils.post().params(params).url(url).build().execute(RecallCallback(sessionId, message, true))
            } catch (e: Exception) {
                ToastUtil.show("OA地址错误", 1000)
            }
        } else {
            // For example, msgType 1 sends atype "0" and msgType 3 sends atype "1". Both send
            // isFile false.
            if (1 == message.msgType) {
                params["atype"] = "0"
            } else {
                params["atype"] = "1"
            }

            params["action"] = "del"
            params["ID"] = ChatUtil.getIdWithSessionId(id).toString()

            try {
                OkHttpUtils.post()
                        .params(params)
                        .url(url)
                        .build()
                        .execute(RecallCallback(sessionId, message, false))
            } catch (e: Exception) {
                ToastUtil.show("OA地址错误", 1000)
            }
        }
    }

    override fun refreshDisable(sessionId: String) {
        // The request is only made for session types 2 and 3. For every other type the method does
        // nothing.
        if (ChatUtil.getTypeBySessionId(sessionId) == 2 || ChatUtil.getTypeBySessionId(sessionId) == 3) {
            val params = HashMap<String, String>()
            params["action"] = "get_all_forbidden"
            params["group_id"] = ChatUtil.getIdByType(sessionId, ChatUtil.getTypeBySessionId(sessionId)).toString()
            params["type"] = ChatUtil.getPHPTypeBySessionId(sessionId)
            val url = AppUtil.loginIp + "/ispirit/im/message.php"

            try {
                OkHttpUtils.post().params(params).url(url).build().execute(object : StringCallback() {
                    override fun onResponse(response: String, id: Int) {
                        try {
                            val jsonObject = JSON.parseObject(response)
                            // When forbidden_all is "0", the view first gets banned(1, 0). It then
                            // gets banned(1, end_time) for each banned_info entry whose uid equals
                            // the current user.
                            if (jsonObject.getString("forbidden_all") == "0") {
                                getView()?.get()?.banned(1, 0)
                                for (banned in jsonObject.getJSONArray("banned_info")) {
                                    val item = JSON.parseObject(banned.toString())
                                    if (item.getIntValue("uid") == DataManager.current_id) {
                                        getView()?.get()?.banned(1, item.getIntValue("end_time"))
                                    }
                                }
                            } else if (jsonObject.getIntValue("group_creator") != DataManager.current_id) {
                                // This runs only when forbidden_all is not "0" and the current
                                // user is not the group creator. For the creator, no call is made
                                // at all.
                                getView()?.get()?.banned(0, 0)
                            }

                        } catch (e: Exception) {
                            // Any parse or lookup failure ends with banned(2, 0), even if
                            // banned(1, 0) was already sent earlier in this reply.
                            e.printStackTrace()
                            getView()?.get()?.banned(2, 0)
                        }
                    }

                    // A network error is ignored, so the view's state is left unchanged.
                    override fun onError(call: Call, e: Exception, id: Int) {}
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Inner class, so it can reach the presenter's getView(). isFile is only passed through to
     * RecallMsgTask.
     */
    inner class RecallCallback(val sessionId: String, val message: Message, val isFile: Boolean) : StringCallback() {
        override fun onResponse(response: String, id: Int) {
            try {
                val jObj = JSON.parseObject(response)
                val status = jObj.getInteger("status")
                // A missing status or any value other than 1 counts as a refused recall.
                if (status == null || status != 1) {
                    ToastUtil.showShort("无法撤回")
                } else {
                    val task = RecallMsgTask(sessionId, message.msgId, isFile)
                    MarsServiceProxy.getInstant().send(task)

                    // The original content has to be copied into recallContent before content is
                    // overwritten, or it would be lost.
                    message.recallContent = message.content
                    message.content = "您撤回了一条消息"
                    message.msgType = 7
                    DaoManager.getInstance().addRecallMessage(message.msgId)
                    // The session list gets the current time in whole seconds. For example,
                    // 1700000000123 ms becomes 1700000000.
                    MessageManager.getInstant().updateSessionList(sessionId, message.content, (System.currentTimeMillis() / 1000).toInt(), -1, message.msgType, message.talkId)

                    // Drop cached copies of the recalled message that are not yet marked as recalled
                    var i = 0
                    // Because msgType is already 7, this same message object stays in the list,
                    // while other entries with the same msgId are removed. After removeAt the
                    // index is not advanced, since the next item has shifted into position i.
                    while (i < ChatDataCore.getInstant().getSessionMessageList(sessionId).size) {
                        if (ChatDataCore.getInstant().getSessionMessageList(sessionId)[i].msgId == message.msgId && ChatDataCore.getInstant().getSessionMessageList(sessionId)[i].msgType != 7) {
                            ChatDataCore.getInstant().getSessionMessageList(sessionId).removeAt(i)
                        } else {
                            i++
                        }
                    }
                    EventBus.getDefault().post(MessageEvent(MessageEvent.Event.RECALL_MSG, message.msgId))
                    getView()?.get()?.refreshChatList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showShort("无法撤回")
            }
        }

        /**
         * A transport failure shows the same toast as a refused recall, and no local state is
         * changed.
         */
        override fun onError(call: Call?, e: Exception?, id: Int) {
            ToastUtil.showShort("无法撤回")
        }
    }
}
