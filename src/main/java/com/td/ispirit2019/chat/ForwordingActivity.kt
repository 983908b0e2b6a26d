/*
 * Lets the user pick targets for a forward and then hands the send to ForwordService. The chosen
 * targets live in ForwordService's shared sessionList as strings ending in _p2p, _imgroup or
 * _lsgroup. Taps on the recent list and results from the user picker add to that list. Before
 * sending, the server is asked whether any chosen group or discussion forbids it; only then is
 * ForwordService.startForword called and the screen closed. Backing out clears the list so the
 * next forward starts empty.
 */
package com.td.ispirit2019.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.td.core.ext.getMMKVString
import com.td.core.util.ArrayUtil
import com.td.core.util.StringUtil
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Recent
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.ui.view.activity.ForwordingSelectGroupActivity
import com.td.ispirit2019.ui.view.adapter.ForWordingUserAdapter
import com.td.ispirit2019.ui.view.dialog.SendToDialog
import com.td.ispirit2019.ui.view.user_selector.SelectUserActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_forwording.*

class ForwordingActivity : BaseWaterMarkActivity(), SendToDialog.OnResult {

    // Shows the recent sessions and is redrawn in full whenever the selection changes.
    private var forwordingAdapter: ForWordingUserAdapter? = null
    private var recents: List<Recent> = emptyList()

    // Callback from SendToDialog; it confirms the send with a toast and closes the screen.
    override fun onOk(type: Int, sessionId: Int, content: String) {
        ToastUtil.showShort(getString(R.string.send_ok))
        finish()
    }

    override fun onStart() {
        super.onStart()
        // The watermark appears only when the stored "mobile_sms" flag is exactly "1"; a missing
        // or other value shows none.
        if (getMMKVString("mobile_sms") == "1") {
            showWaterMark()
        }
    }

    override fun onDestroy() {
        // Disposing cancels a pending forbidden-check request, so its callbacks cannot run after
        // the activity is destroyed.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    // Created when the activity is constructed, so it is ready before onCreate even though it is
    // declared below onDestroy.
    private val compositeDisposable = CompositeDisposable()

    // Passed unchanged to ForwordService.startForword; it is 0 when the intent carries no
    // "forwordType" extra.
    private var forwordType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forwording)
        forwordType = intent.getIntExtra("forwordType", 0)
        forwording_recent_list.layoutManager = LinearLayoutManager(this)
        recents = MessageManager.getInstant().recentList
        // The recent list comes from MessageManager, so flags left set by an earlier use are
        // cleared and no row starts checked.
        for (recent in recents) {
            recent.isSelect = false
        }
        // The adapter gets the shared sessionList alongside the recents and reports each checkbox
        // toggle through itemClick.
        forwordingAdapter = ForWordingUserAdapter(recents, ForwordService.getInstance().sessionList, itemClick)
        forwording_recent_list.adapter = forwordingAdapter

        btnOK.setOnClickListener {
            startForword()
        }
        back.setOnClickListener {
            onBackPressed()
        }

        val white_list_user = getMMKVString("white_list_user", "")

        if (StringUtil.checkExist(white_list_user, DataManager.current_id)) {
            // 当前用户在白名单内时隐藏“全部用户”入口
            forwording_all_user.visibility = View.GONE
        }

        forwording_all_user.setOnClickListener {
            // Preselects the private-chat targets already chosen, so "12_p2p" becomes 12; group
            // and discussion ids are left out.
            val allUserId = ForwordService.getInstance().sessionList.filter {
                it.endsWith("_p2p")
            }.map {
                it.replace("_p2p", "").toInt()
            }
            val intent = SelectUserActivity.getSelectUserIntent(
                context = this@ForwordingActivity,
                selectedUserIds = ArrayUtil.toString(allUserId),
                multiple = true,
                needBackResult = true
            )
            // Request code 2 is handled in onActivityResult, which merges the picked users into
            // sessionList.
            startActivityForResult(intent, 2)
        }

        forwording_select_group.setOnClickListener {
            val intent = Intent(this, ForwordingSelectGroupActivity::class.java)
            // Request code 1: when this returns RESULT_OK, the forward starts straight away.
            startActivityForResult(intent, 1)
        }

    }

    /**
     * 结束转发
     */
    override fun onBackPressed() {
        // Clears the shared selection so a later forward does not inherit these targets.
        ForwordService.getInstance().sessionList.clear()
        super.onBackPressed()
    }

    // Adds or removes the recent's sessionId in the shared list, then redraws the list so the rows
    // match it.
    private val itemClick: (Boolean, Recent) -> Unit = { checked: Boolean, recent: Recent ->
        if (checked) {
            ForwordService.getInstance().addSessionId(recent.sessionId)
        } else {
            ForwordService.getInstance().removeSessionId(recent.sessionId)
        }
        forwordingAdapter?.notifyDataSetChanged()
    }

    // Takes comma-separated group and discussion ids. With status "1" and an empty msg, the
    // forward runs; a non-empty msg names the block, and the screen stays open so the user can
    // change the selection. Any other status does nothing. A request or parse failure shows a
    // toast, logs the error and closes the screen.
    private fun checkForbidden(groupIds: String, discIds: String) {

        compositeDisposable.add(
            ApiRetrofit.getInstance()
                .chatRequest
                ?.checkForbidden(groupidStr = groupIds, discussidStr = discIds)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    val jsonStr: String = it.string()
                    val json: JSONObject = JSON.parseObject(jsonStr)
                    if (json.getString("status") == "1") {
                        val msg = json.getString("msg")

                        if (TextUtils.isEmpty(msg)) {
                            // RESULT_OK is set only when ForwordService reports that the forward
                            // started; the screen closes either way.
                            if (ForwordService.getInstance().startForword(forwordType)) {
                                setResult(Activity.RESULT_OK)
                            }
                            finish()
                        } else {
                            ToastUtil.showShort(getString(R.string.tip_prohibit_sendto_ban) + msg)
                        }
                    }
                }, {
                    ToastUtil.showShort(getString(R.string.tip_unknown_error))
                    AppUtil.log("ZZRLOG", it.localizedMessage ?: "")
                    finish()
                })!!
        )
    }

    // Example: for ["5_imgroup", "7_lsgroup", "9_p2p"], groupIds becomes "5," and discIds becomes
    // "7,". Private chats are not checked.
    private fun startForword() {
        if (ForwordService.getInstance().sessionList.isEmpty()) {
            ToastUtil.showShort(getString(R.string.tip_no_sendto_user))
        } else {
            var groupIds = ""
            var discIds = ""
            // 收集群组与讨论组 ID，发送前检查是否被禁止
            for (sessionId in ForwordService.getInstance().sessionList) {
                if (sessionId.endsWith("_imgroup")) {
                    groupIds += sessionId.replace("_imgroup", "") + ","
                } else if (sessionId.endsWith("_lsgroup")) {
                    discIds += sessionId.replace("_lsgroup", "") + ","
                }
            }
            checkForbidden(groupIds, discIds)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On any non-OK return, the list is redrawn so the checkboxes match sessionList.
        if (resultCode != Activity.RESULT_OK) {
            forwordingAdapter?.notifyDataSetChanged()
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            startForword()
        } else if (requestCode == 2) {
            // The picked ids are added as "<id>_p2p" whatever the result code, but sending starts
            // only on RESULT_OK.
            val chooseuser = data?.getStringExtra("chooseuser")
            for (userId in StringUtil.idsToArray(chooseuser)) {
                if (!TextUtils.isEmpty(userId)) {
                    ForwordService.getInstance().sessionList.add("${userId}_p2p")
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                startForword()
            }
        }
    }

}
