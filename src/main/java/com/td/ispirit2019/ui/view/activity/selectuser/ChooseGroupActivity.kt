/*
 * Shows discussion groups and then IM groups from DaoManager as rows with a check, each list
 * preceded by a single-argument ForWordingGroup entry. The picked session ids live in
 * chooseRecentSet, which starts from the comma-separated "selectRecentSessionIds" extra. The
 * adapter reads that same set and reports toggles to itemClick, which changes the set and redraws
 * every row. The cancel view returns the whole set as "selectedGroupIds" with RESULT_OK, while the
 * back icon finishes without setting a result.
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
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.model.ForWordingGroup
import com.td.ispirit2019.ui.view.adapter.ForWordingSelectGroupAdapter
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

class ChooseGroupActivity : TDBaseActivity() {
    var forAdater: ForWordingSelectGroupAdapter? = null
    /**
     * A LinkedHashSet keeps ids in the order they were added, so the returned string follows that
     * order, and a repeated id is stored once.
     */
    private val chooseRecentSet: MutableSet<String> =
        LinkedHashSet()

    override fun setLayoutId(): Int {
        return R.layout.activity_forwording_select_group
    }

    override fun initView() {
        val group_list = DaoManager.getInstance().group
        val disc_list = DaoManager.getInstance().disc

        val selectRecentSessionIds = intent.getStringExtra("selectRecentSessionIds")

        // A missing extra skips seeding. Splitting "a,b," gives "a", "b" and "", and the isEmpty
        // check drops the trailing empty piece.
        selectRecentSessionIds?.let { ids ->
            val split = ids.split(",")
            for (id in split) {
                if (!TextUtils.isEmpty(id)) {
                    chooseRecentSet.add(id)
                }
            }
        }

        val forWordingGroups =
            ArrayList<ForWordingGroup>()
        forWordingGroups.add(ForWordingGroup("disc"))

        for (group in disc_list) {
            // A session id is the group id plus a kind suffix, for example group 5 becomes
            // "5_lsgroup" here and "5_imgroup" below, so a discussion group and an IM group with
            // the same id stay distinct in the set.
            forWordingGroups.add(ForWordingGroup(group.group_name, group.group_id, group.group_id.toString() + "_lsgroup"));
        }
        forWordingGroups.add(ForWordingGroup("group"))
        for (group in group_list) {
            forWordingGroups.add(ForWordingGroup(group.group_name, group.group_id, group.group_id.toString() + "_imgroup"))
        }
        findViewById<RecyclerView>(R.id.forwording_select_group_list).layoutManager =
            LinearLayoutManager(this);
        forAdater = ForWordingSelectGroupAdapter(forWordingGroups, chooseRecentSet, this::itemClick)
        findViewById<RecyclerView>(R.id.forwording_select_group_list).adapter = forAdater

        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
            val intent : Intent = Intent()
            // Each id is followed by a comma, so {"5_lsgroup","a"} gives "5_lsgroup,a," and an
            // empty set gives an empty string.
            val stringBuffer = StringBuffer()
            val iterator = chooseRecentSet.iterator()
            while (iterator.hasNext()) {
                val session_id = iterator.next()
                stringBuffer.append(session_id);
                stringBuffer.append(",");
            }
            intent.putExtra("selectedGroupIds",stringBuffer.toString());
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun itemClick(isCheck: Boolean, group: ForWordingGroup) {
        if (isCheck) {
            // The cap counts the set's size, which already holds the passed ids. With 9 in
            // the set, a further check is refused.
            if (chooseRecentSet.size >= 9) {
                ToastUtil.showShort(getString(R.string.tip_max_9))
            } else {
                chooseRecentSet.add(group.sessionId)
            }
        } else {
            chooseRecentSet.remove(group.sessionId)
        }
        // The list is redrawn after every toggle, a refused one included, so rows are drawn again
        // from the shared set.
        forAdater?.notifyDataSetChanged()
    }
}
