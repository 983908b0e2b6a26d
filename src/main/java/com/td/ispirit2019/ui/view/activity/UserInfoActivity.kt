/*
 * Shows a user's profile and, when opened from a chat, offers a menu to mute, unmute or remove
 * that user from the group. onCreate reads the intent extras, fills the views from the profile map
 * that UserPresenter returns, and wires the email, message and dial buttons. The right menu opens
 * UserInfoChatMoreDialog, whose callbacks land in onUnDisable, onDisable and onDeleteClick.
 * Unmuting and removal are POSTs to message.php under the stored base URL. Muting goes through
 * ChatDisableTimeActivity and comes back via onActivityResult, and the disable field carries the
 * last known mute state into each new menu dialog.
 */
package com.td.ispirit2019.ui.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.td.core.ext.getMMKVString
import com.td.core.util.StringUtil
import com.td.ispirit_hw.R
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.chat.ChatDisableTimeActivity
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.presenter.UserPresenter
import com.td.ispirit2019.ui.util.ViewUtil
import com.td.ispirit2019.ui.view.dialog.OKCancelDialog
import com.td.ispirit2019.ui.view.dialog.UserInfoChatMoreDialog
import com.td.ispirit2019.ui.view.webview.WebViewActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.util.Locale

class UserInfoActivity : BaseWaterMarkActivity(), UserInfoChatMoreDialog.UserInfoChatCallback, OKCancelDialog.OnResult {

    private val TAG = "UserInfoActivity"
    private var userId = 0
    /**
     * Holds the last known mute state: set from the intent, true after the mute screen returns
     * RESULT_OK, and false after an unmute response.
     */
    private var disable = false
    /**
     * groupId and groupType stay 0 until the right menu is tapped, and that tap is the only place
     * in this class that opens the dialog whose callbacks send them.
     */
    private var groupId = 0
    private var groupType = 0
    companion object {
        private const val USER_ID = "user_id"
        private const val ACTION = "action"
        private const val GROUPID = "groupId"
        private const val GROUPTYPE = "groupType"
        private const val DISABLE = "isdisable"

        /**
         * With the default empty action the chat menu stays hidden. The group extras are always
         * written, defaulting to 0.
         */
        fun getUserInfoIntent(
            context: Activity,
            userId: Int,
            action: String = "",
            groupId: Int = 0,
            groupType: Int = 0,
            disable: Boolean = false
        ): Intent {
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra(USER_ID, userId)
            intent.putExtra(ACTION, action)
            intent.putExtra(GROUPID, groupId)
            intent.putExtra(GROUPTYPE, groupType)
            intent.putExtra(DISABLE, disable)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)

        // A missing extra falls back to user id 1.
        userId = intent.getIntExtra(USER_ID, 1)

        // Only the chat action shows the right menu and reads the mute flag.
        if (intent.getStringExtra(ACTION) == "chat") {
            findViewById<AppCompatImageView>(R.id.user_info_right_menu).visibility = View.VISIBLE
            this.disable = intent.getBooleanExtra(DISABLE, false)
            findViewById<AppCompatImageView>(R.id.user_info_right_menu).setOnClickListener {
                val dialog = UserInfoChatMoreDialog()
                val bundle = Bundle()
                // The dialog gets the current mute state under the same isdisable key.
                bundle.putBoolean(DISABLE, disable)
                // These are read on each tap, falling back to 1 and 2 when the extras are absent.
                // Intents from getUserInfoIntent always carry them.
                groupId = intent.getIntExtra(GROUPID, 1)
                groupType = intent.getIntExtra(GROUPTYPE, 2)
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "")
            }
        }
        // Hides the message button for one particular package and login server pair.
        if (packageName == "com.td.ispirit_hw" && AppUtil.getLoginIp() == "https://oa.demo.example") {
            findViewById<AppCompatImageView>(R.id.user_info_to_msg).visibility = View.GONE
        }


        // This check must stay after the chat branch so it overrides the menu shown there; the
        // user's own profile never keeps the menu.
        if (userId == DataManager.current_id) {
            findViewById<AppCompatImageView>(R.id.user_info_right_menu).visibility = View.GONE
        }
        UserPresenter.getInstance().getUserInfo(userId) {
            AppUtil.log(TAG, "获取人员信息成功 $it")
            findViewById<AppCompatTextView>(R.id.user_info_name).text = it["userName"].toString()
            // Sex "0" shows as male, and any other value, including a missing one, shows as
            // female.
            if (it["sex"] == "0")
                findViewById<AppCompatTextView>(R.id.user_info_sex).text = "男"
            else
                findViewById<AppCompatTextView>(R.id.user_info_sex).text = "女"

            // A person_display_field of "0" selects job_position; any other value shows the
            // privName field.
            findViewById<AppCompatTextView>(R.id.user_info_jobs).text =
                if (it["person_display_field"] == "0") it["job_position"].toString() else it["privName"].toString()
            findViewById<AppCompatTextView>(R.id.user_info_qq).text = it["qq"].toString()
            findViewById<AppCompatTextView>(R.id.user_info_email).text = it["mail"].toString()
            findViewById<AppCompatTextView>(R.id.user_info_dept).text = it["deptName"].toString()
            findViewById<AppCompatTextView>(R.id.user_info_phone).text = it["tel"].toString()
            findViewById<AppCompatTextView>(R.id.user_info_telephone).text = it["phone"].toString()
            findViewById<AppCompatTextView>(R.id.user_info_remark).text = it["sign"].toString()

            // Only the icon changes when both numbers are empty. The dial listener below is still
            // attached and finds nothing to dial.
            if (TextUtils.isEmpty(it["tel"].toString()) && TextUtils.isEmpty(it["phone"].toString())) {
                findViewById<AppCompatImageView>(R.id.user_info_to_phone).setImageResource(R.mipmap.user_info_no_phone)
            }

            ViewUtil.showAvatar(it["avatar"].toString(), findViewById<AppCompatImageView>(R.id.user_info_avatar), it["sex"].toString(), 0)
        }
        findViewById<AppCompatImageView>(R.id.user_info_back).setOnClickListener { finish() }

        val whiteList = getMMKVString("white_list_user", "")
        // Ids found in the stored white_list_user string get greyed-out email and message icons,
        // and no click handlers are attached to them.
        if (StringUtil.checkExist(whiteList, userId)) {
            findViewById<AppCompatImageView>(R.id.user_info_to_email).setImageResource(R.mipmap.user_info_no_email)
            findViewById<AppCompatImageView>(R.id.user_info_to_msg).setImageResource(R.mipmap.user_info_no_message)
        } else {
            findViewById<AppCompatImageView>(R.id.user_info_to_email).setOnClickListener {
                val intent = Intent(this, WebViewActivity::class.java)
                // WebViewActivity receives only a relative path here, not a full address.
                intent.putExtra("url", "/pda/email/create.php?user=${userId}")
                startActivity(intent)
            }

            findViewById<AppCompatImageView>(R.id.user_info_to_msg).setOnClickListener {
                val intent = Intent(this, ChatActivity::class.java)
                // A direct-chat session id is the user id followed by _p2p, so user 42 becomes
                // "42_p2p".
                intent.putExtra("sessionId", "${userId}${"_p2p"}")
                startActivity(intent)
            }
        }


        findViewById<AppCompatImageView>(R.id.user_info_to_phone).setOnClickListener {
            val telephone = findViewById<AppCompatTextView>(R.id.user_info_telephone)
            // Dials only the value in the telephone field (the phone entry, not tel). It skips an
            // empty value or the "隐藏" placeholder. ACTION_DIAL opens the dialer with the number
            // filled in but does not place the call.
            if (!TextUtils.isEmpty(telephone.text) && telephone.text.toString() != "隐藏") {
                val uri = Uri.parse("tel:" + telephone.text)
                val intent = Intent(Intent.ACTION_DIAL, uri)
                startActivity(intent)
            }
        }


    }

    /**
     * Lifts the mute on the server. The local flag clears only after a response, and errors are
     * shown as a toast.
     */
    override fun onUnDisable() {
        val map = HashMap<String, String>()
        map["uid"] = userId.toString()
        map["group_id"] = groupId.toString()
        map["type"] = groupType.toString()
        // The set_to_lift action selects unmuting, while uid, group_id and type identify the
        // member and the group.
        map["action"] = "set_to_lift"
        val url = getMMKVString("baseurl") + "/ispirit/im/message.php"

        OkHttpUtils.post()
            .params(map)
            .url(url)
            .build().execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    disable = false
                    ToastUtil.show("解除禁言", 1000)
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.show("解除禁言失败", 1000)
                }
            })
    }

    /**
     * The mute duration is picked in ChatDisableTimeActivity. Request code 1 is what
     * onActivityResult checks for.
     */
    override fun onDisable() {
        val intent = Intent(this, ChatDisableTimeActivity::class.java)
        intent.putExtra("uid", userId)
        intent.putExtra("groupId", groupId)
        intent.putExtra("type", groupType)
        startActivityForResult(intent, 1)
    }

    /**
     * Asks for confirmation using the name currently shown. onOk, from the OKCancelDialog.OnResult
     * interface this class implements, sends the removal.
     */
    override fun onDeleteClick() {
        val dialog = OKCancelDialog()
        val bundle = Bundle()
        bundle.putString(
            "dialog_msg",
            String.format(
                Locale.CHINA,
                "确定将%s移除此群组吗?",
                findViewById<AppCompatTextView>(R.id.user_info_name).text
            )
        )
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "CHOOSE")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK from the mute screen marks the user as muted; cancelling leaves disable
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            disable = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCancel(tag: String) {
        super.onCancel(tag)
    }

    override fun onOk(tag: String) {

        val map = HashMap<String, String>()
        map["uid"] = userId.toString()
        map["group_id"] = groupId.toString()
        map["type"] = groupType.toString()
        // This uses the same fields as unmuting, but the action is set_to_remove.
        map["action"] = "set_to_remove"
        val url = getMMKVString("baseurl") + "/ispirit/im/message.php"

        OkHttpUtils.post()
            .params(map)
            .url(url)
            .build().execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    ToastUtil.show("移除成功", 1000)
                    // On success the cached group is also updated. Its group_uid string loses this
                    // user id through StringUtil.delStrIds and is saved before the page closes.
                    val group =
                        DaoManager.getInstance().getGroupById(ChatUtil.getSessionId(groupType, groupId))
                    group.group_uid = StringUtil.delStrIds(group.group_uid, userId.toString())
                    DaoManager.getInstance().saveGroup(group)
                    finish()
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.show("移除失败", 1000)

                }

            })
    }

    /**
     * Runs on every start, so the watermark appears whenever the stored mobile_modules value is
     * "1" and is not shown for any other value.
     */
    override fun onStart() {
        super.onStart()
        if (getMMKVString("mobile_modules") == "1") {
            showWaterMark()
        }
    }

}
