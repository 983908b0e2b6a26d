/*
 * Builds a scrollable tree of the organisation that shows only users who are online. The first row
 * is the company, followed by department and user rows in depth-first order, and each row's
 * childLevel sets its depth. getAllDept walks the whole tree into the shared origanizationList and
 * returns per-subtree counts, which become each department's totals. Departments with no one
 * online are then pruned. Clicking a department folds or unfolds it by editing the same list in
 * place, then tells the adapter to redraw.
 */
package com.td.ispirit2019.ui.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Origanization
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.ui.view.adapter.OnlineAdapter
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.UserInfoScreen

class OnlineActivity : BaseWaterMarkActivity() {
    private lateinit var origanizationAdapter: OnlineAdapter
    /**
     * The order of rows in this list is the display order. Folding removes rows from it, and
     * unfolding inserts rows at given positions.
     */
    private var origanizationList = arrayListOf<Origanization>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online)
        findViewById<RecyclerView>(R.id.online_user).layoutManager = LinearLayoutManager(this)
        // Without a company record the method returns early, so no adapter is attached and
        // origanizationAdapter stays uninitialised.
        val company = DaoManager.getInstance().company ?: return
        origanizationList.add(Origanization("company", company.company_name))
        // Starts at deptId 0 with level 0, so top-level departments and users get childLevel 1.
        getAllDept(0, 0)
        // Drop departments that have no online users
        var i = 0
        // removeAt shifts the next row into index i, so i only advances when nothing was removed.
        while (i < origanizationList.size) {
            if (origanizationList[i].onlineNum == 0 && origanizationList[i].type == "dept") {
                origanizationList.removeAt(i)
                continue
            }
            i += 1
        }
        findViewById<AppCompatTextView>(R.id.online_num).text =
            getString(R.string.online_user_count, DataManager.allOnlineUserId.size)
        origanizationAdapter = OnlineAdapter(origanizationList, this::deptClick, this::userClick)
        findViewById<RecyclerView>(R.id.online_user).adapter = origanizationAdapter
        findViewById<AppCompatImageView>(R.id.online_back).setOnClickListener {
            this.finish()
        }
        findViewById<ConstraintLayout>(R.id.origanization_search_header).setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("search_type", SearchActivity.ONLINE_USER_TYPE)
            startActivity(intent)
        }
    }

    /**
     * Appends the online users of deptId, then each child department row followed by its own
     * subtree. It returns [all users, online users] for the subtree. Example: a department with 3
     * users (1 online) and one child with 2 users (both online) returns [5, 3].
     */
    private fun getAllDept(deptId: Int, level: Int): Array<Int> {
        var allNum = 0
        var onlineNum = 0
        try {
            val users = UserDaoProxy.instant.getOnlineUsersByDeptId(deptId)
            users.forEach {
                if (DataManager.getUserOnlineStatus(it.user_id)) {
                    // A setting of "0" shows the job title; any other value, including the default
                    // "1", shows the role.
                    val displayField = if (getMMKVString("person_display_field", "1") == "0")
                        it.user_job else it.role
                    val userRow = Origanization("user", it.user_avatar, it.user_name,
                        displayField, it.user_id,
                            it.user_avatar_time)
                    userRow.online = true
                    userRow.childLevel = level + 1
                    userRow.userSex = it.user_sex
                    origanizationList.add(userRow)
                    onlineNum += 1
                }
            }
            allNum += users.size
        } catch (e: Exception) {
            // If loading users fails, this subtree reports 0 online and its child departments are
            // not visited.
            onlineNum = 0
            e.printStackTrace()
            return arrayOf(allNum, onlineNum)
        }
        try {
            val dept = DeptDaoProxy.instant.getDeptsByParentId(deptId)
            for (i in 0 until dept.size) {
                val deptRow = Origanization("dept", dept[i].dept_name, true,
                    0, dept[i].dept_id)
                deptRow.childDept = true
                deptRow.fold = false
                deptRow.childLevel = level + 1
                // The department row is added before recursing, so it comes before its
                // descendants; its counts are filled in afterwards.
                origanizationList.add(deptRow)
                val num = getAllDept(deptRow.deptId, deptRow.childLevel)
                deptRow.allUserNum = num[0]
                deptRow.onlineNum = num[1]
                allNum += num[0]
                onlineNum += num[1]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return arrayOf(allNum, onlineNum)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, so the watermark is applied each time the screen becomes visible, and
        // only when mobile_modules is "1".
        if (getMMKVString("mobile_modules") == "1")
            showWaterMark()
    }

    /**
     * Mirrors getAllDept, but inserts rows right after position instead of appending. It also
     * returns the last index it wrote as a third value. Example: with position 4 and two online
     * users, the users go to 5 and 6, a child department goes to 7, and that child's subtree
     * starts at 8.
     */
    private fun getChildDept(deptId: Int, level: Int, position: Int): Array<Int> {
        var pos = position
        var allNum = 0
        var onlineNum = 0
        val users = UserDaoProxy.instant.getUsersByDeptId(deptId)
        users.forEach {
            if (DataManager.getUserOnlineStatus(it.user_id)) {
                val displayField = if (getMMKVString("person_display_field", "1") == "0")
                    it.user_job else it.role
                val userRow = Origanization("user", it.user_avatar, it.user_name, displayField, it.user_id, it.user_avatar_time)
                userRow.online = true
                userRow.childLevel = level + 1
                userRow.userSex = it.user_sex
                origanizationList.add(++pos, userRow)
                onlineNum += 1
            }
        }
        // Every user in the department counts toward allNum, but only online users get rows.
        allNum += users.size
        val dept = DeptDaoProxy.instant.getDeptsByParentId(deptId)
        for (i in 0 until dept.size) {
            val deptRow = Origanization("dept", dept[i].dept_name, true,
                    0, dept[i].dept_id)
            deptRow.childDept = true
            deptRow.fold = false
            deptRow.childLevel = level + 1
            origanizationList.add(++pos, deptRow)
            val num = getChildDept(deptRow.deptId, deptRow.childLevel, pos)
            deptRow.allUserNum = num[0]
            deptRow.onlineNum = num[1]
            allNum += num[0]
            onlineNum += num[1]
            // Continuing from the nested subtree's last index puts the next sibling after all of
            // that subtree's rows.
            pos = num[2]
        }
        return arrayOf(allNum, onlineNum, pos)
    }

    private fun deptClick(position: Int) {
        val origanization = origanizationList[position]
        // fold == false means the children are currently shown, so this click hides them.
        if (!origanization.fold) {
            origanization.fold = true
            var i = position
            // Removes the rows that follow while they are deeper than the clicked department. It
            // stops at the first row at the same or a shallower level. i stays put after each
            // removal.
            while (i < origanizationList.size) {
                if (i == position) {
                    i += 1
                    continue
                }
                if (origanizationList[i].childLevel <= origanization.childLevel)
                    break
                origanizationList.removeAt(i)
            }
        } else {
            origanization.fold = false
            // The returned counts are discarded, so the row keeps the totals it was built with.
            getChildDept(origanization.deptId, origanization.childLevel, position)
            // Re-inserted subtrees can include departments with nobody online, so the whole list
            // is pruned again.
            var i = 0
            while (i < origanizationList.size) {
                if (origanizationList[i].onlineNum == 0 && origanizationList[i].type == "dept") {
                    origanizationList.removeAt(i)
                    continue
                }
                i += 1
            }
        }
        // A full refresh is used because many row positions may have shifted.
        origanizationAdapter.notifyDataSetChanged()
    }

    private fun userClick(userId: Int) {
        startActivity(UserInfoScreen.getUserInfoIntent(this, userId))
    }
}
