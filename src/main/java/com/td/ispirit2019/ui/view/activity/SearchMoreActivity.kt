/*
 * Shows the full result list for one search category picked by the TYPE extra: contacts, groups or
 * departments, while the chat history type only sets the title. For departments, onCreate fills
 * origanizationList with flat Origanization rows, and deptClick later folds or unfolds rows in
 * that same list by comparing childLevel, then refreshes the adapter. Taps on user rows open a
 * user info screen, and taps on group rows open ChatActivity with a session id built from the
 * group. The watermark is shown on start when the stored "mobile_modules" value equals "1".
 */
package com.td.ispirit2019.ui.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Dept
import com.td.ispirit2019.model.Group
import com.td.ispirit2019.model.Origanization
import com.td.ispirit2019.model.User
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.ui.view.adapter.GroupAdapter
import com.td.ispirit2019.ui.view.adapter.OriganizationAdapter
import com.td.ispirit2019.ui.view.adapter.SearchUserAdapter
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.UserInfoScreen

class SearchMoreActivity : BaseWaterMarkActivity() {
    /**
     * Intent extra keys and values read in onCreate; a caller puts TYPE with one of the *_TYPE
     * values plus the matching keyword or department extras.
     */
    companion object {
        const val TYPE = "type"
        const val USER_TYPE = "user"
        const val GROUP_TYPE = "group"
        const val DEPT_TYPE = "dept"
        const val CHAH_TYPE = "chat_type"
        const val USER_KEYWORD = "user_keyword"
        const val GROUP_KEYWORD = "group_keyword"
        const val DEPT_KEYWORD = "dept_keyword"
        const val CHAT_KEYWORKD = "chat_keyword"
        const val DEPT_SEARCH_TYPE_BYID = "dept_search_by_id"
        const val DEPT_SEARCH_TYPE = "dept_search"
        const val DEPT_ID = "dept_id"
    }

    private var deptAdapter: OriganizationAdapter? = null
    /**
     * Backing list for deptAdapter; deptClick receives adapter positions and uses them directly as
     * indexes here, so list order must match what the adapter shows.
     */
    private val origanizationList = arrayListOf<Origanization>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_more)

        findViewById<RecyclerView>(R.id.search_more_list).layoutManager = LinearLayoutManager(this)
        // A missing or unmatched TYPE sets no adapter, leaving an empty list with only the back
        // button working.
        intent.getStringExtra(TYPE)?.let {
            when (it) {
                USER_TYPE -> {
                    findViewById<AppCompatTextView>(R.id.search_more_title).text = getString(R.string.contact)
                    val list = arrayListOf<User>()
                    // Results are copied into a mutable list before being handed to the adapter;
                    // the adapter's callback passes a user id to userClick.
                    list.addAll(UserDaoProxy.getInstant().getUserByKeyword(intent.getStringExtra(USER_KEYWORD) ?: "", ""))
                    findViewById<RecyclerView>(R.id.search_more_list).adapter = SearchUserAdapter(list, this) {
                        userClick(it)
                    }
                }
                GROUP_TYPE -> {
                    findViewById<AppCompatTextView>(R.id.search_more_title).text = getString(R.string.group)
                    val search_group_list = DaoManager.getInstance().getGroupByKeyWord(intent.getStringExtra(
                        GROUP_KEYWORD))
                    findViewById<RecyclerView>(R.id.search_more_list).adapter = GroupAdapter(search_group_list, this) {
                        groupClick(it)
                    }
                }

                DEPT_TYPE -> {
                    // Only a DEPT_SEARCH_TYPE equal to DEPT_SEARCH_TYPE_BYID selects by-id mode;
                    // any other value, or none, falls back to keyword search. DEPT_ID defaults to
                    // 0, and an unknown id leaves a null title.
                    if (intent.getStringExtra(DEPT_SEARCH_TYPE) == DEPT_SEARCH_TYPE_BYID) {
                        findViewById<AppCompatTextView>(R.id.search_more_title).text = DeptDaoProxy.getInstant().getDeptByDeptId(intent.getIntExtra(DEPT_ID,0))?.dept_name
                    } else {
                        findViewById<AppCompatTextView>(R.id.search_more_title).text = getString(R.string.dept)
                    }
                    var user_list = emptyList<User>()
                    if (intent.getStringExtra(DEPT_SEARCH_TYPE) == DEPT_SEARCH_TYPE_BYID) {
                        // In by-id mode the department's own members are added first, each marked
                        // online when DataManager reports it, so they appear above the
                        // sub-departments.
                        user_list = UserDaoProxy.getInstant().getUsersByDeptId(intent.getIntExtra(DEPT_ID,0))
                        user_list.forEach {
                            val user = Origanization("user", it.user_avatar,  it.user_name, it.role, it.user_id, it.user_avatar_time)
                            if (DataManager.getUserOnlineStatus(user.userId)) {
                                user.online = true
                            }
                            user.userSex = it.user_sex
                            origanizationList.add(user)
                        }
                    }

                    var dept_list = emptyList<Dept>()
                    if (intent.getStringExtra(DEPT_SEARCH_TYPE) == DEPT_SEARCH_TYPE_BYID) {
                        dept_list = DeptDaoProxy.getInstant().getDeptsByParentId(intent.getIntExtra(DEPT_ID, 0))
                    } else {
                        dept_list = DeptDaoProxy.getInstant().getDeptsByKeyword(intent.getStringExtra(DEPT_KEYWORD) ?: "")
                    }
                    dept_list.forEach {
                        // Each top-level department row starts at childLevel 0 and carries its
                        // member totals, e.g. 5 members with 2 online gives allUserNum 5 and
                        // onlineNum 2.
                        val dept = Origanization("dept", it.dept_name, true, 0, it.dept_id)
                        dept.childLevel = 0
                        val user_list = UserDaoProxy.getInstant().getUsersByDeptId(dept.deptId)
                        dept.allUserNum = user_list.size
                        var num = 0
                        user_list.forEach {
                            if (DataManager.getUserOnlineStatus(it.user_id)) {
                                num += 1
                            }
                        }
                        dept.onlineNum = num
                        origanizationList.add(dept)
                    }

                    // The first callback gets a row position for department taps, and the second
                    // gets a user id.
                    deptAdapter = OriganizationAdapter(origanizationList, this, {
                        deptClick(it)
                    }, {
                        userClick(it)
                    })
                    findViewById<RecyclerView>(R.id.search_more_list).adapter = deptAdapter
                }
                CHAH_TYPE -> {
                    findViewById<AppCompatTextView>(R.id.search_more_title).text = getString(R.string.more_history)
                }
            }
        }

        findViewById<AppCompatImageView>(R.id.search_more_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Toggles a department row: an expanded row (fold false) is collapsed by removing its deeper
     * rows, and a folded row is expanded by querying and inserting its children.
     */
    private fun deptClick(position: Int) {
        val click_dept = origanizationList[position]
        // Collapse example: clicked row at position 2 with level 0, rows 3 and 4 at level 1 and
        // row 5 at level 0; index 3 is removed twice, and then the former row 5 stops the loop.
        if (!click_dept.fold) { //折叠分组
            click_dept.fold = true
            var index = position
            // removed items shift left, so the index only advances past the clicked item
            while (index < origanizationList.size) {
                if (index == position) {
                    index++
                    continue
                }
                val dept = origanizationList[index]
                if (dept.childLevel <= click_dept.childLevel) {
                    break
                }
                origanizationList.removeAt(index)
            }
        } else { //展开分组
            // Expand example: position 2 with 2 sub-departments and 3 members puts the departments
            // at 3 and 4 and the members at 5, 6 and 7, all one level deeper than the clicked row.
            click_dept.fold = false
            val dept_list = DeptDaoProxy.getInstant().getDeptsByParentId(click_dept.deptId)
            for (index in dept_list.indices) {
                val dept = Origanization("dept", dept_list[index].dept_name, true, 0, dept_list[index].dept_id)
                dept.childDept = true
                dept.childLevel = click_dept.childLevel + 1
                origanizationList.add(position + index + 1, dept)
            }
            val user_list = UserDaoProxy.getInstant().getUsersByDeptId(click_dept.deptId)
            for (index in user_list.indices) {
                // Unlike the user rows built in onCreate, these rows get an empty avatar and no
                // online status or sex.
                val user = Origanization("user", "", user_list[index].user_name, user_list[index].role, user_list[index].user_id, user_list[index].user_avatar_time)
                user.childLevel = click_dept.childLevel + 1
                origanizationList.add(position + index + 1 + dept_list.size, user)
            }
        }
        // A full refresh is used because a single click can insert or remove many rows.
        deptAdapter?.notifyDataSetChanged()
    }

    private fun userClick(userId: Int) {
        startActivity(UserInfoScreen.getUserInfoIntent(this, userId))
    }

    private fun groupClick(group: Group) {
        var intent = Intent(this, ChatActivity::class.java)
        // The session id is the group id plus a suffix chosen by group type; any other type yields
        // an empty session id.
        val sessionId = when(group.type) {
            "im" -> "${group.group_id}_imgroup"
            "disc" -> "${group.group_id}_lsgroup"
            else -> ""
        }
        intent.putExtra("sessionId", sessionId)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // This is checked on every start, so the watermark is shown again when the user returns to
        // the screen.
        if (getMMKVString("mobile_modules") == "1") {
            showWaterMark()
        }
    }
}
