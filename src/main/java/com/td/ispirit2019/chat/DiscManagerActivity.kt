/*
 * Shows the member grid and settings for one chat group or discussion group, identified by a
 * "sessionId" extra, and sends membership and muting changes to the server's message.php endpoint
 * with an "action" parameter. onCreate resolves the session into a type, id and cached Group,
 * fills the member list and wires the controls. The mute-all toggle keeps its state in the icon's
 * view tag, which the click handler, the request callbacks and refreshDisable all read or write.
 * refreshDisable runs on every resume and on mute-related EventBus events. Adding members or
 * leaving the group finishes the activity with RESULT_OK and an "action" extra for the caller.
 */
package com.td.ispirit2019.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.td.core.ext.getMMKVString
import com.td.core.util.ArrayUtil
import com.td.core.util.StringUtil
import com.td.ispirit_hw.R
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Group
import com.td.ispirit2019.ui.view.activity.UserInfoActivity
import com.td.ispirit2019.ui.view.dialog.OKCancelDialog
import com.td.ispirit2019.ui.view.user_selector.SelectUserActivity
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DiscManagerActivity : BaseWaterMarkActivity(), DiscPersonAdapter.OnDiscItemClick,
    OKCancelDialog.OnResult {
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them to choose
     * between posting new members and rebuilding the list.
     */
    private val ADDPERSON = 1
    private val DISCMANAGER = 2
    /**
     * Backing list handed to DiscPersonAdapter; it is cleared and refilled in place, then the
     * adapter is notified.
     */
    private val users = ArrayList<DiscPersonModel>()
    private var mAdapter: DiscPersonAdapter? = null
    /**
     * groupId and type are both derived from the session id in onCreate; type 2 is labelled as a
     * group and type 3 as a discussion group.
     */
    private var groupId = 0
    private var isCreator = false
    private var type = 0
    /**
     * Cached Group; refreshDisable writes its groupDisableUser list and onPersonClick reads it
     * back.
     */
    private var group: Group? = null
    /**
     * Asks the server to mute every member. The click handler has already switched the toggle on,
     * so a network error or a status other than 1 switches it back off.
     */
    private fun disableAll() {
        try {
            val map = HashMap<String, String?>()
            map["group_id"] = groupId.toString()
            map["type"] = type.toString()
            map["action"] = "forbid_all"
            val str = getMMKVString(this, "baseurl")
            val disable_url = "$str/ispirit/im/message.php"
            OkHttpUtils.post().params(map).url(disable_url).build().execute(object : StringCallback() {
                // Network errors show a message and turn the toggle back off.
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.show("全员禁言失败", 1000)
                    setDisableToggle(false)
                }
                override fun onResponse(response: String, id: Int) {
                    try {
                        val jResult = JSON.parseObject(response)
                        if (jResult.getIntValue("status") == 1) {
                            ToastUtil.show("全员禁言成功", 1000)
                            // Once everyone is muted, the adapter's per-user mute string is
                            // cleared.
                            mAdapter?.setDiableUser("")
                        } else {
                            ToastUtil.show("全员禁言失败", 1000)
                            setDisableToggle(false)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirror of disableAll: the toggle was already switched off, so failure switches it back on
     * and success clears the adapter's per-user mute string.
     */
    private fun enableAll() {
        try {
            val map = HashMap<String, String?>()
            map["group_id"] = groupId.toString()
            map["type"] = type.toString()
            map["action"] = "lift_forbid_all"
            val str = getMMKVString(this, "baseurl")
            val disable_url = "$str/ispirit/im/message.php"
            OkHttpUtils.post().params(map).url(disable_url).build().execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.show("解除全员禁言失败", 1000)
                    setDisableToggle(true)
                }
                override fun onResponse(response: String, id: Int) {
                    try {
                        val jResult = JSON.parseObject(response)
                        if (jResult.getIntValue("status") == 1) {
                            ToastUtil.show("解除全员禁言", 1000)
                            mAdapter?.setDiableUser("")
                        } else {
                            ToastUtil.show("解除全员禁言失败", 1000)
                            setDisableToggle(true)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the icon image and the tag together so the click handler, which reads only the tag,
     * sees the same state the user sees.
     */
    private fun setDisableToggle(on: Boolean) {
        val icon = findViewById<AppCompatImageView>(R.id.disc_disable_icon)
        icon.setImageResource(
            if (on) R.mipmap.toggle_select_icon else R.mipmap.toggle_unselect_icon
        )
        icon.tag = on
    }

    /**
     * Builds the preselected id list from the current members, leaving out entries whose type is
     * "add", then opens the user picker for the ADDPERSON result.
     */
    override fun onAddClick() {
        val newUsers: MutableList<DiscPersonModel> = ArrayList()
        for (u in users) {
            if (u.type != "add") newUsers.add(u)
        }
        val temp = ArrayList<Int>()
        for (u in newUsers) {
            temp.add(u.userId)
        }
        val intent =
            SelectUserActivity.getSelectUserIntent(this, ArrayUtil.toString(temp), "", true)
        startActivityForResult(intent, ADDPERSON)
    }

    /**
     * Non-creators get the plain profile screen. The creator's intent also carries the chat
     * context, group id, type and StringUtil.checkExist on the stored muted-uid string, so the
     * profile opened from here knows the member's mute state.
     */
    override fun onPersonClick(uid: Int) {
        var intent: Intent? = null
        if (!isCreator) {
            intent = UserInfoActivity.getUserInfoIntent(this, uid)
        } else {
            intent = UserInfoActivity.getUserInfoIntent(
                this,
                uid,
                "chat",
                groupId,
                type,
                StringUtil.checkExist(group?.groupDisableUser, uid.toString())
            )
        }
        startActivityForResult(intent, DISCMANAGER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.av_disc_manager)
        // Registering happens before the early returns below; onDestroy unregisters
        // unconditionally, so every path stays balanced.
        EventBus.getDefault().register(this)
        val id = this.intent.getStringExtra("sessionId") ?: ""
        // Without a session id there is nothing to show, so the activity closes at once.
        if (TextUtils.isEmpty(id)) {
            finish()
            return
        }
        type = ChatUtil.getTypeBySessionId(id)
        groupId = ChatUtil.getIdWithSessionId(id)
        group = DaoManager.getInstance().getGroupById(id)
        // With no stored group, none of the views below are filled and no listeners or adapter are
        // attached.
        if (group == null) {
            return
        }
        when (type) {
            2 -> {
                (findViewById<View>(R.id.disc_title) as AppCompatTextView).text = "群组成员"
                (findViewById<View>(R.id.disc_name) as AppCompatTextView).text = "群组名称"
                findViewById<View>(R.id.disc_exit).visibility = View.GONE
            }
            3 -> {
                (findViewById<View>(R.id.disc_title) as AppCompatTextView).text = "讨论组成员"
                (findViewById<View>(R.id.disc_name) as AppCompatTextView).text = "讨论组名称"
                findViewById<View>(R.id.disc_exit).visibility = View.VISIBLE
            }
        }
        val discName = findViewById<View>(R.id.disc_name_text) as AppCompatTextView
        discName.text = group?.group_name
        // group_creator is compared numerically with the current user id; only a match shows the
        // mute-all row and sets isCreator.
        if (group?.group_creator != null && group?.group_creator?.toInt() == DataManager.current_id) {
            findViewById<View>(R.id.disc_disable).visibility = View.VISIBLE
        } else findViewById<View>(R.id.disc_disable).visibility = View.GONE
        if (group?.group_creator != null && DataManager.current_id == group?.group_creator?.toInt()) isCreator =
            true
        if (group?.group_uid == null) return
        // For example "3,7," splits into "3", "7" and ""; the empty piece is skipped, as is any
        // uid DataManager cannot resolve.
        val usersIds = group?.group_uid?.split(",") ?: emptyList()
        for (uid in usersIds) {
            if (uid.length == 0) continue
            val user = DataManager.getUser(uid.toInt()) ?: continue
            val name = user.user_name
            val userId = user.user_id
            val avatar = user.user_avatar
            val sex = user.user_sex.toString()
            users.add(DiscPersonModel(name, userId, avatar, sex))
        }
        val discNum = findViewById<View>(R.id.disc_person_num) as AppCompatTextView
        // The count is set before the trailing extra entry is appended, so for "3,7," it shows 2.
        discNum.text = users.size.toString() + "人"
        // Discussion groups get an extra no-argument DiscPersonModel at the end of the list;
        // groups do not.
        if (type == 3) {
            users.add(DiscPersonModel())
        }
        val disableCheck =
            findViewById<View>(R.id.disc_disable_icon) as AppCompatImageView
        // The handler flips the toggle optimistically and then fires the matching request.
        disableCheck.setOnClickListener {
            // A tag of null or false means the toggle is off. The icon and tag flip before the
            // request is sent; a network failure or a failed status flips them back.
            if (findViewById<View>(R.id.disc_disable_icon).tag != null && findViewById<View>(R.id.disc_disable_icon).tag != false) {
                (findViewById<View>(R.id.disc_disable_icon) as AppCompatImageView).setImageResource(
                    R.mipmap.toggle_unselect_icon
                )
                findViewById<View>(R.id.disc_disable_icon).tag = false
                enableAll()
            } else {
                (findViewById<View>(R.id.disc_disable_icon) as AppCompatImageView).setImageResource(
                    R.mipmap.toggle_select_icon
                )
                findViewById<View>(R.id.disc_disable_icon).tag = true
                disableAll()
            }
        }
        findViewById<View>(R.id.disc_manager_back).setOnClickListener { finish() }
        mAdapter = DiscPersonAdapter(this, users, this)
        (findViewById<View>(R.id.disc_person_list) as RecyclerView).layoutManager = GridLayoutManager(this, 5)
        (findViewById<View>(R.id.disc_person_list) as RecyclerView).adapter = mAdapter
        // Leaving needs confirmation; the dialog reports back through onOk.
        findViewById<View>(R.id.disc_exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = OKCancelDialog()
                val args = Bundle()
                args.putString("dialog_msg", "确定退出讨论组吗")
                dialog.arguments = args
                dialog.show(this@DiscManagerActivity.supportFragmentManager, "EXIT_DISC")
            }
        })
    }

    /**
     * The ADDPERSON branch needs extras from the picker; without them nothing is sent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADDPERSON) {
            if (data == null || data.extras == null) return
            val chooseUser = data.getStringExtra("chooseuser")
            val param = HashMap<String, String?>()
            param["action"] = "add_group_user"
            // The picker's "chooseuser" string is passed through unchanged, or as an empty string
            // when absent.
            param["to_id"] = chooseUser ?: ""
            param["disc_group_id"] = groupId.toString()
            val str = getMMKVString(this, "baseurl")
            val url = "$str/ispirit/im/message.php"
            OkHttpUtils.post().params(param).url(url).build().execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showShort("添加失败")
                }
                override fun onResponse(result: String, id: Int) {
                    try {
                        val res = JSON.parseObject(result)
                        // On status "1" the caller receives the server's "uidstr" as "tempuserids"
                        // with action "updateperson" and this screen closes; otherwise the
                        // server's "msg" is shown.
                        if ("1" == res.getString("status")) {
                            ToastUtil.showShort("添加成功")
                            val data = Intent()
                            data.putExtra("tempuserids", res.getString("uidstr"))
                            data.putExtra("action", "updateperson")
                            this@DiscManagerActivity.setResult(Activity.RESULT_OK, data)
                            this@DiscManagerActivity.finish()
                        } else ToastUtil.show(res.getString("msg"), 2000)
                    } catch (e: Exception) {
                        ToastUtil.showShort("添加失败")
                    }
                }
            })
        } else if (requestCode == DISCMANAGER) {
            // After a profile screen returns, the list is rebuilt from the cached group's uid
            // string using the same skipping and count rules as onCreate.
            users.clear()
            val usersIds = group?.group_uid?.split(",") ?: return
            for (uid in usersIds) {
                if (uid.length == 0) continue
                val user = DataManager.getUser(uid.toInt()) ?: continue
                val name = user.user_name
                val userId = user.user_id
                val avatar = user.user_avatar
                val sex = user.user_sex.toString()
                users.add(DiscPersonModel(name, userId, avatar, sex))
            }
            (findViewById<View>(R.id.disc_person_num) as AppCompatTextView).text = users.size.toString() + "人"
            if (type == 3) {
                users.add(DiscPersonModel())
            }
            // The adapter gets the same list instance back before being notified of the change.
            mAdapter?.users = users
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Runs on every return to the screen so the mute state matches the server after anything done
     * elsewhere.
     */
    override fun onResume() {
        super.onResume()
        refreshDisable()
    }

    /**
     * Reads the server's mute state for groups and discussion groups only; any other type sends
     * nothing. Request errors are ignored, leaving the toggle unchanged.
     */
    private fun refreshDisable() {
        if (type == 2 || type == 3) {
            val param = HashMap<String, String?>()
            param["action"] = "get_all_forbidden"
            param["group_id"] = groupId.toString()
            param["type"] = type.toString()
            val str = getMMKVString(this, "baseurl")
            val url = "$str/ispirit/im/message.php"
            try {
                OkHttpUtils.post().params(param).url(url).build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call, e: Exception, id: Int) {}
                        override fun onResponse(response: String, id: Int) {
                            try {
                                val result = JSON.parseObject(response)
                                // A "forbidden_all" of "0" means the whole group is not muted, so
                                // the toggle is turned off and individual mutes are shown.
                                val isAllDisable = "0" == result.getString("forbidden_all")
                                var disableUser = ""
                                if (isAllDisable) {
                                    (findViewById<View>(R.id.disc_disable_icon) as AppCompatImageView).setImageResource(
                                        R.mipmap.toggle_unselect_icon
                                    )
                                    findViewById<View>(R.id.disc_disable_icon).tag = false
                                    val users =
                                        result.getJSONArray("banned_info")
                                    val jsonit = users.iterator()
                                    while (jsonit.hasNext()) {
                                        val obj =
                                            JSON.parseObject(jsonit.next().toString())
                                        // Each banned uid is appended with a trailing comma; uids
                                        // 5 and 9 give "5,9,".
                                        disableUser += "" + obj.getString("uid") + ","
                                    }
                                    mAdapter?.setDiableUser(disableUser)
                                    // The same string is kept on the group for onPersonClick.
                                    group?.groupDisableUser = disableUser
                                } else {
                                    (findViewById<View>(R.id.disc_disable_icon) as AppCompatImageView).setImageResource(
                                        R.mipmap.toggle_select_icon
                                    )
                                    findViewById<View>(R.id.disc_disable_icon).tag = true
                                    // When everyone is muted the adapter's per-user string is
                                    // cleared, yet the group still stores the individual list
                                    // built below.
                                    mAdapter?.setDiableUser("")
                                    val users =
                                        result.getJSONArray("banned_info")
                                    val jsonit = users.iterator()
                                    while (jsonit.hasNext()) {
                                        val obj =
                                            JSON.parseObject(jsonit.next().toString())
                                        disableUser += "" + obj.getString("uid") + ","
                                    }
                                    group?.groupDisableUser = disableUser
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Mute and unmute events from elsewhere trigger a fresh read of the server state; all other
     * events are ignored.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        when (event.event) {
            MessageEvent.Event.FORBIDSPEAK, MessageEvent.Event.LIFTBAN -> refreshDisable()
            else -> {}
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The watermark is shown only when the stored "mobile_sms" value is exactly "1".
     */
    override fun onStart() {
        super.onStart()
        val saveSms =
            getMMKVString(this, "mobile_sms")
        if ("1" == saveSms) {
            showWaterMark()
        }
    }

    /**
     * Confirmed leave: posts del_discuss_group with the current user's id. On status "1" the
     * caller receives action "exitDisc" and this screen closes; any other status or a parse error
     * shows the failure toast.
     */
    override fun onOk(tag: String) {
        val param = HashMap<String, String?>()
        param["action"] = "del_discuss_group"
        param["disc_group_id"] = groupId.toString()
        param["uid"] = DataManager.current_id.toString() + ""
        val str = getMMKVString(this, "baseurl")
        val url = "$str/ispirit/im/message.php"
        OkHttpUtils.post().params(param).url(url).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showShort("退出讨论组失败")
            }
            override fun onResponse(result: String, id: Int) {
                try {
                    val res = JSON.parseObject(result)
                    if ("1" == res.getString("status")) {
                        val data = Intent()
                        data.putExtra("action", "exitDisc")
                        this@DiscManagerActivity.setResult(Activity.RESULT_OK, data)
                        this@DiscManagerActivity.finish()
                    } else ToastUtil.showShort("退出讨论组失败")
                } catch (e: Exception) {
                    ToastUtil.showShort("退出讨论组失败")
                }
            }
        })
    }
}
