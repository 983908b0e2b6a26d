/*
 * Lets the user pick up to nine recent sessions, kept as session ids in chooseRecentSet, which the
 * adapter also reads. Two sub-screens widen the pick. The user selector (request 2) works with
 * person ids, which map to and from "_p2p" session ids, and ChooseGroupActivity (request 1) works
 * with group session ids. The OK button or a confirmed sub-result ends this screen through
 * setChooseUserResult, which returns the set as a comma-terminated "chooseRecentResult" string. A
 * sub-screen closed without RESULT_OK only redraws the list.
 */
package com.td.ispirit2019.ui.view.activity.selectuser

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.TDBaseActivity
import com.td.core.util.StringUtil
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.model.Recent
import com.td.ispirit2019.ui.view.adapter.ForWordingUserAdapter
import com.td.ispirit2019.ui.view.user_selector.SelectUserActivity
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

class ChooseRecentActivity : TDBaseActivity() {
    /**
     * Insertion order is kept and duplicates collapse. The adapter gets this same instance, and
     * the click lambda and onActivityResult change it in place.
     */
    private val chooseRecentSet: MutableSet<String> = LinkedHashSet();
    private var forwordingAdapter: ForWordingUserAdapter? = null
    private var recents: List<Recent> = emptyList()

    /**
     * With nine ids already in the set, a further check shows the limit toast and adds nothing.
     * The list is redrawn in every case.
     */
    private val itemClick: (checked: Boolean, recent: Recent) -> Unit = { checked, recent ->
        if (checked) {
            if (chooseRecentSet.size >= 9) {
                ToastUtil.showShort(getString(R.string.tip_max_9))
            } else {
                chooseRecentSet.add(recent.sessionId)
            }
        } else {
            chooseRecentSet.remove(recent.sessionId)
        }
        forwordingAdapter?.notifyDataSetChanged()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_forwording
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.forwording_recent_list).setLayoutManager(LinearLayoutManager(this))

        recents = MessageManager.getInstant().recentList
        for (recent in recents) {
            // The isSelect flag is cleared on each recent that MessageManager returns, before the
            // list reaches the adapter.
            recent.isSelect = false
        }
        forwordingAdapter = ForWordingUserAdapter(recents, chooseRecentSet, itemClick)
        findViewById<RecyclerView>(R.id.forwording_recent_list).setAdapter(forwordingAdapter)

        findViewById<AppCompatTextView>(R.id.btnOK).setOnClickListener { setChooseUserResult() }
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.forwording_all_user).setOnClickListener {
            var userIds = ""
            // Only person sessions go to the selector, with "_p2p" removed, so
            // {"7_p2p","5_lsgroup"} gives "7,". replace drops every "_p2p" in the id, not only the
            // ending.
            for (userId in chooseRecentSet) {
                if (userId.endsWith("_p2p")) {
                    userIds += userId.replace("_p2p", "") + ","
                }
            }

            val intent: Intent = SelectUserActivity.getSelectUserIntent(
                this@ChooseRecentActivity,
                userIds, multiple = true, max = 9
            )
            // The selector's max of 9 counts people only. Its result comes back in
            // onActivityResult under request code 2.
            startActivityForResult(intent, 2)
        }
        findViewById<AppCompatTextView>(R.id.forwording_select_group).setOnClickListener {
            val intent = Intent(this, ChooseGroupActivity::class.java)
            // The group screen gets the ids, and it returns them again with its own picks.
            var selectRecentSessionIds = ""
            for (sessionId in chooseRecentSet) {
                selectRecentSessionIds += sessionId + ","
            }
            intent.putExtra("selectRecentSessionIds", selectRecentSessionIds)
            startActivityForResult(intent, 1)
        }
    }

    /**
     * 获取选中的联系人，并返回到之前的界面
     */
    private fun setChooseUserResult(groupIds: String? = "") {
        // The default "" splits into one empty piece, which isEmpty filters, so a call with no
        // argument adds nothing. A null groupIds skips the merge entirely.
        groupIds?.let {
            val split = it.split(",")
            for (id in split){
                if (!TextUtils.isEmpty(id)){
                    chooseRecentSet.add(id)
                }
            }
        }
        // The result has a trailing comma after every id, for example "7_p2p,5_lsgroup,".
        var chooseRecentResult = ""
        for (sessionId in chooseRecentSet) {
            chooseRecentResult += "$sessionId,"
        }
        val data = Intent()
        data.putExtra("chooseRecentResult", chooseRecentResult)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // A confirmed group pick ends this screen right away with the ids that the group
                    // screen returns, which already hold the earlier picks.
                    val groupIds = data?.getStringExtra("selectedGroupIds")
                    // The set is cleared only when the extra is present. Without it,
                    // setChooseUserResult(null) returns the current picks unchanged.
                    if (groupIds != null) chooseRecentSet.clear()
                    setChooseUserResult(groupIds)
                }
                2 -> {
                    val chooseidStr = data?.getStringExtra("chooseuser")
                    val ids = StringUtil.idsToArray(chooseidStr)
                    // Earlier person picks are replaced by the selector's list, and other ids
                    // stay. {"5_lsgroup","7_p2p"} with the selector returning "8" becomes
                    // {"5_lsgroup","8_p2p"}.
                    chooseRecentSet.removeAll { it.endsWith("_p2p") }
                    for (id in ids){
                        if (!TextUtils.isEmpty(id)){
                            // User ids come back without the suffix. Adding "_p2p" back lets them
                            // match recent session ids, and the 9-item limit applies here too.
                            if (chooseRecentSet.size >= 9) {
                                ToastUtil.showShort(getString(R.string.tip_max_9))
                                break
                            }
                            chooseRecentSet.add("${id}_p2p")
                        }
                    }
                    // A confirmed selector result ends this screen at once, without going back to
                    // the list.
                    setChooseUserResult()
                }
            }
        } else {
            // Any result other than RESULT_OK leaves the set as it was and only redraws the rows.
            forwordingAdapter?.notifyDataSetChanged()
        }
    }
}
