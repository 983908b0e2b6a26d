/*
 * Lets the user pick people from the organization, either by browsing departments, roles, custom
 * groups or online users, or from a fixed list of ids passed in the launching intent. The activity
 * reads its options from the intent extras, fills one shared entity list for the current browsing
 * mode, and binds it to a single adapter. All adapters share one list of selected user ids, so
 * each change to that list is followed by notify calls to redraw the views. The chosen ids are
 * returned as a string under the same extra key they arrived in, either when the confirm button is
 * pressed or at once in single-select mode.
 */
package com.td.ispirit2019.ui.view.user_selector

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.TDBaseActivity
import com.td.core.util.ArrayUtil
import com.td.core.util.SoftKeyBoardUtil
import com.td.ispirit2019.listener.OnTextChangedListener
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.User
import com.td.ispirit2019.proxy.DeptDaoProxy
import com.td.ispirit2019.proxy.UserDaoProxy
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

class SelectUserActivity : TDBaseActivity() ,OnTextChangedListener{

    private lateinit var chooseAllPersonBack: AppCompatImageView
    private lateinit var selectUserOk: AppCompatTextView
    private lateinit var selectUserFrom: ConstraintLayout
    private lateinit var selectUserSelected: ConstraintLayout
    private lateinit var selectUserPanelRight: ConstraintLayout
    private lateinit var selectUserSearchResult: RecyclerView
    private lateinit var selectUserFrame: RecyclerView
    private lateinit var selectUserNavBar: RecyclerView
    private lateinit var selectCurrectDeptName: AppCompatTextView
    private lateinit var selectCurrectSelectAll: AppCompatButton
    private lateinit var selectUserByDept: AppCompatButton
    private lateinit var selectUserByRole: AppCompatButton
    private lateinit var selectUserByGroup: AppCompatButton
    private lateinit var selectUserByOnline: AppCompatButton
    private lateinit var selectUserSearch: ConstraintLayout
    private lateinit var selectUserSearchIcon: AppCompatImageView
    private lateinit var selectUserSelectedList: RecyclerView
    private lateinit var separadeLine: AppCompatImageView
    /**
     * Selected user ids, in the order they were chosen. This same list instance is handed to the
     * selected-strip, search and browse adapters, so they only see changes after a notify call.
     */
    private val selectedUserList = ArrayList<Int>()
    private var selectedUserAdapter = SelectedUserAdapterTD(selectedUserList) {
        removeSelectedUser(it)
    }
    /**
     * Breadcrumb path for department browsing: the company id, then a pair of entries for each
     * level that was opened.
     */
    private val selectUserNavList = ArrayList<Int>()
    private val selectUserNavAdapter = SelectUserNavAdapterTD(selectUserNavList) {
        deptClick(it)
    }
    private val selectUserSearchList = ArrayList<User>()
    private val selectUserSearchAdapter = SelectUserSearchAdapterTD(selectUserSearchList, selectedUserList, { userId, isCheck ->
        userClick(userId, isCheck)
    }, true)
    /**
     * Rows for whichever mode is active: department, role, group or online. Every init method and
     * click handler clears and refills this list.
     */
    private val selectEntityList = ArrayList<SelectUserEntity>()
    private val selectUserAdapter = SelectUserDeptAdapterTD(selectEntityList, selectedUserList,
            { userId, isCheck ->
                userClick(userId, isCheck)
            }, {
        deptClick(it)
    }, {
        groupClick(it)
    })
    private var selectedUserIds = ""
    private var displayUserIds = ""
    private var needWhiteList = false
    private var multiple = true
    private var maxSelected = 0
    /**
     * Id of the department being shown in DEPT mode. The select-all logic reads it to fetch every
     * user in that department; it is reset to 0 when another mode starts.
     */
    private var currentTypeId = 0
    private var currentType = SelectType.DEPT
    /**
     * Each mode has its own select-all flag, so switching modes restores that mode's button state.
     */
    private var deptSelectAll = true
    private var onlineSelectAll = true
    private var groupSelectAll = true
    private var roleSelectAll = true
    private var needBackResult = false
    private var disableSelectedUser = false
    /**
     * Overwritten from the intent in initView. It keeps this initial value only if initView
     * returns before reaching that line.
     */
    private var selectAction = "web"
    override fun setLayoutId(): Int = R.layout.activity_select_user

    private lateinit var selectUserSearchBack : AppCompatTextView
    private lateinit var searchContent : AppCompatEditText
    private lateinit var searchClean : AppCompatImageView
    private lateinit var line3: View

    override fun initView() {
        chooseAllPersonBack = findViewById(R.id.choose_all_person_back)
        selectUserOk = findViewById(R.id.select_user_ok)
        selectUserFrom = findViewById(R.id.select_user_from)
        selectUserSelected = findViewById(R.id.select_user_selected)
        selectUserPanelRight = findViewById(R.id.select_user_panel_right)
        selectUserSearchResult = findViewById(R.id.select_user_search_result)
        selectUserFrame = findViewById(R.id.select_user_frame)
        selectUserNavBar = findViewById(R.id.select_user_nav_bar)
        selectCurrectDeptName = findViewById(R.id.select_currect_dept_name)
        selectCurrectSelectAll = findViewById(R.id.select_currect_select_all)
        selectUserByDept = findViewById(R.id.select_user_by_dept)
        selectUserByRole = findViewById(R.id.select_user_by_role)
        selectUserByGroup = findViewById(R.id.select_user_by_group)
        selectUserByOnline = findViewById(R.id.select_user_by_online)
        selectUserSearch = findViewById(R.id.select_user_search)
        selectUserSearchIcon = findViewById(R.id.select_user_search_icon)
        selectUserSelectedList = findViewById(R.id.select_user_selected_list)
        separadeLine = findViewById(R.id.separade_line)
        searchContent = findViewById(R.id.search_content)
        selectUserSearchBack = findViewById(R.id.select_user_search_back)
        searchClean = findViewById(R.id.search_clean)
        line3 = findViewById(R.id.line3)

        // Without a stored company, initialization stops here once the views are bound, so no
        // click listener is attached.
        val company = DaoManager.getInstance().company ?: return
        selectedUserIds = intent.getStringExtra(SELECT_USER_IDS) ?: ""
        needWhiteList = intent.getBooleanExtra(SELECT_USER_NEED_WHITELIST, false)
        displayUserIds = intent.getStringExtra(SELECT_USER_DISPLAY_USERIDS) ?: ""
        needBackResult = intent.getBooleanExtra(SELECT_USER_BACK_RESULT, false)
        // The intent builder never puts this extra, so it is read with its default of true unless
        // a caller adds it directly.
        disableSelectedUser = intent.getBooleanExtra(SELECT_USER_DISABLE_SELECTED, true)
        selectAction = intent.getStringExtra(SELECT_ACTION) ?: "org"
        chooseAllPersonBack.setOnClickListener {
            // When a result is expected on back, the current selection is returned with result
            // code 100 instead of RESULT_OK. Otherwise the activity closes without setting a
            // result.
            if (needBackResult) {
                selectFinish(ArrayUtil.toString(selectedUserList), 100)
            } else {
                finish()
            }
        }
        selectUserOk.setOnClickListener {
            selectFinish(ArrayUtil.toString(selectedUserList))
        }

        multiple = intent.getBooleanExtra(SELECT_USER_MULTIPLLE, true)
        maxSelected = intent.getIntExtra(SELECT_USER_MAX_SELECT, 0)

        // A non-empty display list switches to a flat mode. Only those users appear in the
        // search-result list, the browse panels are hidden, and initView returns before any browse
        // or search listener is attached.
        if (!TextUtils.isEmpty(displayUserIds)) {
            selectUserFrom.visibility = View.GONE
            selectUserSelected.visibility = View.GONE
            selectUserPanelRight.visibility = View.GONE
            selectUserSearchResult.visibility = View.VISIBLE
            selectUserSearchResult.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            for (userId in ArrayUtil.getIdList(displayUserIds)) {
                // Ids that have no matching user are skipped, so the list can be shorter than the
                // id string.
                val user = DataManager.getUser(userId.toInt())
                if (user != null) {
                    selectUserSearchList.add(user)
                }
            }
            for (userId in ArrayUtil.getIdList(selectedUserIds)) {
                selectedUserList.add(userId.toInt())
            }
            selectUserSearchResult.adapter = selectUserSearchAdapter
            return
        }
        selectUserFrame.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Order matters here. The preselected ids must be in selectedUserList before the browse
        // adapter first binds, and initDeptSelectUser fills the nav list that initSelectUserNav
        // then binds and shows.
        initSelectedUser()
        initDeptSelectUser()
        initSelectUserNav()
        selectCurrectDeptName.text = company.company_name
        selectUserAdapter.notifyDataSetChanged()
        selectedUserAdapter.notifyDataSetChanged()
        selectUserByDept.setOnClickListener {
            initDeptSelectUser()
        }
        selectUserByRole.setOnClickListener {
            initRoleSelectUser()
        }
        selectUserByGroup.setOnClickListener {
            initGroupSelectUser()
        }
        selectUserByOnline.setOnClickListener {
            initOnlineSelectUser()
        }
        selectCurrectSelectAll.setOnClickListener {
            // A button marked selected adds everyone in the current view and clears its mark. An
            // unmarked button removes them and sets its mark. The new state is then stored in the
            // current mode's flag.
            if (selectCurrectSelectAll.isSelected) {
                selectAll()
                selectCurrectSelectAll.isSelected = !selectCurrectSelectAll.isSelected
            } else {
                unSelectAll()
                selectCurrectSelectAll.isSelected = !selectCurrectSelectAll.isSelected
            }
            setSelectAllStatus(selectCurrectSelectAll.isSelected)
        }
        selectUserSearchIcon.setOnClickListener {
            selectUserSearch.visibility = View.VISIBLE
            selectUserSearchResult.visibility = View.VISIBLE
            selectUserSearchIcon.visibility = View.GONE
            separadeLine.visibility = View.GONE
            initSearchUser()
        }
        selectUserSelectedList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    // Only a touch on empty space in the selected-users strip opens search, and
                    // returning true consumes that gesture. Touches on a chip find a child view
                    // and pass through to the item.
                    MotionEvent.ACTION_DOWN -> if (rv.findChildViewUnder(e.x, e.y) == null) {
                        selectUserSearch.visibility = View.VISIBLE
                        selectUserSearchResult.visibility = View.VISIBLE
                        selectUserSearchIcon.visibility = View.GONE
                        separadeLine.visibility = View.GONE
                        initSearchUser()
                        return true
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }
        })


        searchContent.addTextChangedListener(this)

        selectUserSearchBack.setOnClickListener {
            SoftKeyBoardUtil.hideSoftKeyBoard(this, searchContent)
            selectUserSearch.visibility = View.GONE
            selectUserSearchResult.visibility = View.GONE
            selectUserSearchIcon.visibility = View.VISIBLE
            separadeLine.visibility = View.VISIBLE
            // The browse list is refreshed because selections made in search share
            // selectedUserList but are not pushed to this adapter.
            selectUserAdapter.notifyDataSetChanged()
        }

        searchClean.setOnClickListener {
            searchContent.setText("")
        }

        if (!multiple) {
            // In single-select mode the select-all handler set above is replaced with a no-op, so
            // the button does nothing.
            selectCurrectSelectAll.setOnClickListener {  }
        }
    }

    /**
     * Stores the select-all button state under the active mode, for the matching init method to
     * restore.
     */
    private fun setSelectAllStatus(selected : Boolean){
        when (currentType) {
            SelectType.DEPT -> deptSelectAll = selected
            SelectType.ONLINE -> onlineSelectAll = selected
            SelectType.ROLE -> roleSelectAll = selected
            SelectType.GROUP -> groupSelectAll = selected
        }
    }

    /**
     * In DEPT mode this removes every user of currentTypeId as returned by the DAO, not only the
     * rows shown. In the other modes it takes the userId of each row in selectEntityList.
     */
    private fun unSelectAll(){
        when (currentType) {
            SelectType.DEPT -> {
                val users = UserDaoProxy.instant.getAllUserByDeptId(currentTypeId, selectAction, needWhiteList)
                users.map { user -> user.user_id }.let { userIds -> removeSelectedUser(userIds) }
            }
            SelectType.ONLINE, SelectType.ROLE, SelectType.GROUP ->  selectEntityList.map { it.userId }.let { userIds -> removeSelectedUser(userIds) }
        }
    }

    /**
     * Takes the same user ids as unSelectAll, but adds them through the list overload of
     * addSelectedUser.
     */
    private fun selectAll(){
        when (currentType) {
            SelectType.DEPT -> {
                val users = UserDaoProxy.instant.getAllUserByDeptId(currentTypeId, selectAction, needWhiteList)
                users.map { user -> user.user_id }.let { userIds -> addSelectedUser(userIds) }
            }
            SelectType.ONLINE, SelectType.ROLE, SelectType.GROUP -> selectEntityList.map { it.userId }.let { userIds -> addSelectedUser(userIds) }
        }
    }


    /**
     * Parses the comma-joined ids from the intent into selectedUserList and shows them in a
     * horizontal strip.
     */
    private fun initSelectedUser() {
        selectUserSelectedList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        for (userId in ArrayUtil.getIdList(selectedUserIds)) {
            selectedUserList.add(userId.toInt())
        }
        selectUserSelectedList.adapter = selectedUserAdapter
    }


    private fun initSelectUserNav() {
        selectUserNavBar.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        selectUserNavBar.adapter = selectUserNavAdapter
        selectUserNavBar.visibility = View.VISIBLE
    }

    /**
     * Clears the breadcrumb and hides it. Role and group modes have no department path.
     */
    private fun clearSelectUserNav() {
        selectUserNavList.clear()
        selectUserNavAdapter.notifyDataSetChanged()
        selectUserNavBar.visibility = View.GONE
    }

    private fun initSearchUser(){
        selectUserSearchResult.layoutManager = LinearLayoutManager(this@SelectUserActivity, RecyclerView.VERTICAL, false)
        selectUserSearchResult.adapter = selectUserSearchAdapter
        searchContent.requestFocus()
        SoftKeyBoardUtil.showSoftKeyBoard(this@SelectUserActivity, searchContent)
    }

    /**
     * Builds a flat list with a header for global roles (PRIV_DEPT_ID 0). It then adds one header
     * per department from deptByRoleGroup, using an empty title if the department is unknown,
     * followed by that department's own roles. Select-all is hidden at this level.
     */
    private fun initRoleSelectUser() {
        setSelected(role = true)
        line3.visibility = View.GONE
        clearSelectUserNav()
        hideCheckAll()
        selectCurrectSelectAll.isSelected = roleSelectAll
        currentTypeId = 0
        currentType = SelectType.ROLE
        selectEntityList.clear()
        selectEntityList.add(SelectUserEntity(SelectUserEntity.Type.GROUP_HEADER, getString(R.string.system_global_role)))
        val selfRole = DaoManager.getInstance().roles
        for (role in selfRole) {
            if (role.PRIV_DEPT_ID == 0) {
                selectEntityList.add(SelectUserEntity(role))
            }
        }
        val roles = DaoManager.getInstance().deptByRoleGroup
        for (role in roles) {
            // Names are looked up in the DataManager.deptStructs map by department id.
            selectEntityList.add(SelectUserEntity(SelectUserEntity.Type.GROUP_HEADER, DataManager.deptStructs[role.PRIV_DEPT_ID]?.dept_name.orEmpty()))
            val roleByDeptId = DaoManager.getInstance().getRolesByDeptId(role.PRIV_DEPT_ID)
            for (deptRole in roleByDeptId) {
                if (deptRole.PRIV_DEPT_ID != 0) {
                    selectEntityList.add(SelectUserEntity(deptRole))
                }
            }
        }
        selectUserAdapter.notifyDataSetChanged()
    }

    private fun hideCheckAll() {
        selectCurrectDeptName.visibility = View.GONE
        selectCurrectSelectAll.visibility = View.GONE

    }

    private fun showCheckAll() {
        selectCurrectDeptName.visibility = View.VISIBLE
        selectCurrectSelectAll.visibility = View.VISIBLE
    }

    /**
     * Returns the ids with RESULT_OK. The overload below lets the back button pass result code
     * 100.
     */
    private fun selectFinish(ids: String) {
        val intent = Intent()
        intent.putExtra(SELECT_USER_IDS, ids)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun selectFinish(ids: String, resultCode: Int) {
        val intent = Intent()
        intent.putExtra(SELECT_USER_IDS, ids)
        setResult(resultCode, intent)
        finish()
    }

    /**
     * Lists public custom groups under one header and the user's own groups under another.
     * Clicking a group row goes to groupClick, which loads its members.
     */
    private fun initGroupSelectUser() {
        line3.visibility = View.GONE
        setSelected(group = true)
        clearSelectUserNav()
        hideCheckAll()
        selectCurrectSelectAll.isSelected = groupSelectAll
        currentTypeId = 0
        currentType = SelectType.GROUP
        selectEntityList.clear()
        selectEntityList.add(SelectUserEntity(SelectUserEntity.Type.GROUP_HEADER, getString(R.string.public_custom_group)))
        val publicCustomGroup = DaoManager.getInstance().publicCustomGroup
        for (group in publicCustomGroup) {
            selectEntityList.add(SelectUserEntity(group))
        }
        selectEntityList.add(SelectUserEntity(SelectUserEntity.Type.GROUP_HEADER, getString(R.string.self_custom_group)))
        val myCustomGroup = DaoManager.getInstance().myCustomGroup
        for (group in myCustomGroup) {
            selectEntityList.add(SelectUserEntity(group))
        }
        selectUserAdapter.notifyDataSetChanged()
    }

    /**
     * Resets to the company's top-level departments. The nav list is cleared and then seeded with
     * the company id, so it always starts with a single root entry.
     */
    private fun initDeptSelectUser() {
        clearSelectUserNav()
        showCheckAll()
        selectCurrectSelectAll.isSelected = deptSelectAll
        currentType = SelectType.DEPT
        currentTypeId = 0
        selectEntityList.clear()
        setSelected(dept = true)
        val deptStructs = DeptDaoProxy.instant.getDeptsByParentId(0)
        selectCurrectDeptName.text = DaoManager.getInstance().company.company_name
        for (deptStruct in deptStructs) {
            selectEntityList.add(SelectUserEntity(deptStruct))
        }
        // Setting the adapter again makes the RecyclerView rebind from the refilled list, so no
        // separate notify call is needed.
        selectUserFrame.adapter = selectUserAdapter
        selectUserNavList.add(DaoManager.getInstance().company.company_id)
        selectUserNavBar.adapter = selectUserNavAdapter
        selectUserNavBar.visibility = View.VISIBLE
    }


    /**
     * Only one of the four mode buttons is highlighted. Calling it with one named argument leaves
     * the other three false.
     */
    private fun setSelected(dept: Boolean = false, group: Boolean = false, online: Boolean = false, role: Boolean = false) {
        selectUserByOnline.isSelected = online
        selectUserByRole.isSelected = role
        selectUserByGroup.isSelected = group
        selectUserByDept.isSelected = dept
    }

    /**
     * Lists online users from the DAO with the department breadcrumb hidden. currentTypeId is not
     * reset here, and select-all uses the row ids.
     */
    private fun initOnlineSelectUser() {
        selectEntityList.clear()
        line3.visibility = View.VISIBLE
        setSelected(online = true)
        selectCurrectSelectAll.isSelected = onlineSelectAll
        currentType = SelectType.ONLINE
        selectUserNavBar.visibility = View.GONE
        selectCurrectDeptName.text = getString(R.string.online_user)
        showCheckAll()
        val userList = UserDaoProxy.instant.getOnlineUser(needWhiteList)
        for (onlineUser in userList) {
            selectEntityList.add(SelectUserEntity(onlineUser))
        }
        selectUserFrame.adapter = selectUserAdapter
        selectUserAdapter.notifyDataSetChanged()
    }

    /**
     * Checking a user in single-select mode returns that one id at once. In multi-select mode a
     * maxSelected of 0 means no limit. For example, with a max of 3 and 3 already chosen, a fourth
     * check only shows a toast and adds nothing. Unchecking is never limited.
     */
    fun userClick(userId: Int, isCheck: Boolean) {
        if (isCheck) {
            if (!multiple) {
                selectFinish(userId.toString())
                return
            }
            if (maxSelected != 0 && selectedUserList.size >= maxSelected){
                ToastUtil.show(getString(R.string.max_select_user, maxSelected), 1000)
                return
            }
            addSelectedUser(userId)
        } else {
            removeSelectedUser(userId)
        }
    }

    /**
     * Opens a department. Child departments are listed first, then the users directly in it, and
     * then the breadcrumb is updated to match.
     */
    fun deptClick(deptId: Int) {
        line3.visibility = View.VISIBLE
        selectEntityList.clear()
        currentTypeId = deptId
        val deptStructs = DataManager.deptStructs
        selectCurrectDeptName.text = deptStructs[deptId]?.dept_name
        val deptChild = DeptDaoProxy.instant.getDeptsByParentId(deptId)
        for (deptStruct in deptChild) {
            selectEntityList.add(SelectUserEntity(deptStruct))
        }
        val userByDeptId = UserDaoProxy.instant.getUsersByDeptId(deptId, selectAction, needWhiteList)
        for (user in userByDeptId) {
            selectEntityList.add(SelectUserEntity(user))
        }
        selectUserAdapter.notifyDataSetChanged()
        refreshSelectNav(deptId)
    }

    /**
     * The id is read as a custom group id in GROUP mode and as a role id in ROLE mode. In any
     * other mode the list is left empty. Select-all is shown again, and currentTypeId is left
     * unchanged.
     */
    fun groupClick(groupId: Long) {
        line3.visibility = View.VISIBLE
        showCheckAll()
        selectEntityList.clear()
        if (currentType == SelectType.GROUP) {//点击了在分组中的分组
            val customGroup = DaoManager.getInstance().getCustomGroup(groupId)
            selectCurrectDeptName.text = customGroup.name
            val userByCustomGroup = UserDaoProxy.instant.getUsersByCustomGroup(groupId, selectAction, needWhiteList)
            for (user in userByCustomGroup) {
                selectEntityList.add(SelectUserEntity(user))
            }
        } else if (currentType == SelectType.ROLE) {//点击了在角色中角色
            val roleByRoleId = DaoManager.getInstance().getRoleByRoleId(groupId)
            // Role members are queried by the role's USER_PRIV value converted to a string.
            val users = UserDaoProxy.instant.getUsersByRoleId(roleByRoleId.USER_PRIV.toString(), selectAction, needWhiteList)
            selectCurrectDeptName.text = roleByRoleId.PRIV_NAME
            for (user in users) {
                selectEntityList.add(SelectUserEntity(user))
            }
        }
        selectUserAdapter.notifyDataSetChanged()
    }


    /**
     * The breadcrumb grows by two entries per level. Starting from [c], opening department 5 gives
     * [c, -5, 5], and then opening 7 gives [c, -5, 5, -7, 7]. Going back to 5 finds it at index 2
     * and removes everything after it, returning to [c, -5, 5].
     */
    private fun refreshSelectNav(deptId: Int) {
        if (selectUserNavList.contains(deptId)) {// already in the path: drop every entry after it
            for ((i, id) in selectUserNavList.withIndex()) {
                if (id == deptId) {
                    val temp = selectUserNavList.subList(i + 1, selectUserNavList.size)
                    selectUserNavList.removeAll(temp.toSet())
                    selectUserNavAdapter.notifyDataSetChanged()
                    return
                }
            }
        } else {// new level: append a negated entry followed by the dept id
            selectUserNavList.add(-deptId)
            selectUserNavList.add(deptId)
            // Only the two new entries are announced as inserted, and the bar scrolls so the
            // newest level is visible.
            selectUserNavAdapter.notifyItemRangeInserted(selectUserNavList.size - 2, 2)
            selectUserNavBar.scrollToPosition(selectUserNavList.size - 1)
        }
    }

    /**
     * Removes the first matching id. Both adapters are notified so the chip strip and the
     * checkboxes in the browse list both update.
     */
    private fun removeSelectedUser(userId: Int) {
        selectedUserList.remove(userId)
        selectedUserAdapter.notifyDataSetChanged()
        selectUserAdapter.notifyDataSetChanged()
    }

    private fun removeSelectedUser(userIds: List<Int>) {
        selectedUserList.removeAll(userIds.toSet())
        selectedUserAdapter.notifyDataSetChanged()
        selectUserAdapter.notifyDataSetChanged()
    }


    /**
     * Ignores ids that are already selected. Only the chip strip is notified here; the browse row
     * that started the change has already updated its own checkbox.
     */
    private fun addSelectedUser(userId: Int) {
        if (!selectedUserList.contains(userId)) {
            selectedUserList.add(userId)
            selectedUserAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Removing before adding keeps each id once and moves re-added ids to the end. For example,
     * [1, 2, 3] plus [2, 4] becomes [1, 3, 2, 4].
     */
    private fun addSelectedUser(userIds: List<Int>) {
        selectedUserList.removeAll(userIds.toSet())
        selectedUserList.addAll(userIds)
        selectedUserAdapter.notifyDataSetChanged()
        selectUserAdapter.notifyDataSetChanged()
    }


    /**
     * Runs a new keyword query on every text change, and an empty string from the clear button
     * also triggers one. The previous results are replaced, not merged.
     */
    override fun onTextChanged(s: String) {
        selectUserSearchList.clear()
        val userByKeyword = UserDaoProxy.instant.getUserByKeyword(s, "", selectAction, needWhiteList)
        selectUserSearchList.addAll(userByKeyword)
        selectUserSearchAdapter.notifyDataSetChanged()
    }

    private enum class SelectType {
        DEPT,
        ROLE,
        GROUP,
        ONLINE
    }

    companion object {
        /**
         * This key is used both for the ids passed in and for the ids returned in the result
         * intent.
         */
        private const val SELECT_USER_IDS = "chooseuser"
        const val SELECT_USER_NEED_WHITELIST = "needWhiteList"
        const val SELECT_USER_DISPLAY_USERIDS = "showIds"
        const val SELECT_USER_BACK_RESULT = "needBackResult"
        const val SELECT_USER_DISABLE_SELECTED = "disableSelected"
        const val SELECT_USER_MAX_SELECT = "max"
        const val SELECT_USER_MULTIPLLE = "multiple"
        const val SELECT_ACTION = "selectAction"

        /**
         * Builds the launch intent with every extra except SELECT_USER_DISABLE_SELECTED.
         * selectedUserIds is the comma-joined id string that initSelectedUser parses, and a
         * non-empty displayUserIds switches the activity to the flat list mode.
         */
        fun getSelectUserIntent(context: Context?, selectedUserIds: String = "", displayUserIds: String = "", whiteList: Boolean = false, multiple: Boolean = true, max: Int = 0, needBackResult: Boolean = false, selectAction : String = "org"): Intent {
            val intent = Intent(context, SelectUserActivity::class.java)
            intent.putExtra(SELECT_USER_IDS, selectedUserIds)
            intent.putExtra(SELECT_USER_NEED_WHITELIST, whiteList)
            intent.putExtra(SELECT_USER_MULTIPLLE, multiple)
            intent.putExtra(SELECT_USER_MAX_SELECT, max)
            intent.putExtra(SELECT_USER_DISPLAY_USERIDS, displayUserIds)
            intent.putExtra(SELECT_USER_BACK_RESULT, needBackResult)
            intent.putExtra(SELECT_ACTION, selectAction)
            return intent
        }


    }
}
