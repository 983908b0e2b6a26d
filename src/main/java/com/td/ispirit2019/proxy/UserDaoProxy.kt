/*
 * Narrows user lists from DaoManager and DataManager down to the users the current account may
 * see, using settings read from MMKV. Most queries fetch raw users and pass them through
 * setVisibleRange, which first applies the see_user_all list (skipped for action "web"), then the
 * group-edition filter when myoa_is_group is 1, and finally, on request, removes white_list_user
 * ids. Shared state is the deptUsers cache of unfiltered lists plus two id sets that groupVersion
 * loads lazily. reset clears all three, while clearCache clears only deptUsers.
 */
package com.td.ispirit2019.proxy

import android.text.TextUtils
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.core.ext.logv
import com.td.core.util.ArrayUtil
import com.td.core.util.StringUtil
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.User

/***
 * 归案跟本地成员缓存数据的 查询代理
 */
class UserDaoProxy : DaoProxy() {

    /**
     * Cache keyed by dept_path. It holds the unfiltered list, and every call filters it with the
     * current action and whiteList. reset and clearCache empty
     * it.
     */
    private val deptUsers = HashMap<String, List<User>>()

    /**
     * Role ids read from group_priv_str for groupVersion. The set is filled only while it is
     * empty, so it keeps its first loaded value until reset.
     */
    private val groupPrivStrSet = HashSet<Int>()
    /**
     * Department ids read from dept_id_str for groupVersion. It follows the same load-once rule as
     * groupPrivStrSet.
     */
    private val deptIdStrSet = HashSet<Int>()

    /**
     * Call this after the MMKV permission settings change, so that groupVersion reloads its sets
     * and department lists are queried again.
     */
    fun reset() {
        groupPrivStrSet.clear()
        deptUsers.clear()
        deptIdStrSet.clear()
    }


    /***
     * 通过匹配用户的人名、姓名、首字母查找出用户
     * @param keyWords
     * @param range
     * @return
     */
    fun getUserByKeyword(keyWords: String , range : String , action: String = "org", whiteList: Boolean = false): List<User> {
        // Any exception thrown by the query or the filtering is printed, and an empty list is
        // returned.
        try {
            // An empty range searches all users. Otherwise the search is limited by the range
            // string.
            val users = if (TextUtils.isEmpty(range)) {
                DaoManager.getInstance().getUsersByKeyWord(keyWords)
            } else {
                DaoManager.getInstance().getUsersBykeywordRange(keyWords, range)
            }

            // Keying by user_id drops duplicate rows, and a later row replaces an earlier one. The
            // result follows HashMap iteration order, not query order.
            val map = HashMap<Int?, User>()
            for (user in users) {
                map[user.user_id] = user
            }
            return setVisibleRange(map.values.toList(), action, whiteList)
        } catch (e: Exception) {
            e.printStackTrace()
            return ArrayList()
        }
    }

    /***
     * 获取指定部门下的人
     * @param deptId    部门ID   部门ID为0 即查找dept_path为-0的用户
     * @return
     */
    fun getAllUserByDeptId(deptId: Int, action: String = "org" , isneedWhiteList: Boolean = false): List<User> {
        // "-0" is kept for dept 0, and also when the department is not found or has a null
        // dept_path.
        var dept_path = "-0"
        if (deptId != 0) {
            dept_path = DeptDaoProxy.instant.getDeptByDeptId(deptId)?.dept_path?: dept_path
        }
        var users = deptUsers[dept_path]

        // An empty cached list counts as a miss, so a department with no users is queried again on
        // every call.
        if (users.isNullOrEmpty()) {
            users = DaoManager.getInstance().getAllUserByDeptPath(dept_path) ?: ArrayList()
            // The unfiltered list is cached, so a later call with a different action or whitelist
            // flag still filters correctly.
            deptUsers[dept_path] = users
            users = setVisibleRange(users, action, isneedWhiteList)
        }else{
            users = users?.let { setVisibleRange(it, action, isneedWhiteList) }
        }
        return users?: emptyList()
    }

    /***
     * 获取指定部门下的所有用户 包含子部门
     * @param deptPath
     * @return
     */
    fun getAllUserByDeptPath(deptPath: String, action: String = "org" , isneedWhiteList: Boolean = false): List<User> {
        // Unlike getAllUserByDeptId, this path is never cached.
        val allUserByDeptPath = DaoManager.getInstance().getAllUserByDeptPath(deptPath)
                ?: return ArrayList()
        return setVisibleRange(allUserByDeptPath, action, isneedWhiteList)
    }

    /***
     * @see DaoManager.getUserByDeptId  获取此部门下的用户 不包含子部门
     * @param deptId
     * @return
     */
    fun getUsersByDeptId(deptId: Int, action: String = "org" , whiteList: Boolean = false): List<User> {
        // Gets only the users directly in the department, with no subdepartments.
        return setVisibleRange(DaoManager.getInstance().getUserByDeptId(deptId), action, whiteList)
    }

    /**
     * 更新用户头像路径及时间
     */
    fun updateUserAvatarTime(userid: Int, avatarPath: String, avatarTime: Long) {
        val userByUserId = DaoManager.getInstance().getUserByUserId(userid)
        // An unknown user id is silently ignored.
        if (userByUserId != null) {
            // The avatar time is stored as a decimal string.
            userByUserId.user_avatar_time = avatarTime.toString()
            userByUserId.user_avatar = avatarPath
            DaoManager.getInstance().updateUser(userByUserId)
        }
    }
	
    fun getAllUser() : List<User> {
        val users = DaoManager.getInstance().users
        // Always uses the defaults: action "org" with no whitelist removal.
        return setVisibleRange(users)
    }


    /***
     * @see .getOnlineUserByKeyWord
     * 查找指定用户中的在线用户
     * @param onlineUsersId
     * @param keyword
     * @return
     */
    fun getOnlineUsersByKeyword(onlineUsersId: MutableSet<Int>, keyword: String): List<User> {
        /**过滤无权限人员 */
        val onlineUsers = DaoManager.getInstance().getOnlineUserByKeyWord(onlineUsersId, keyword)
        // A user is kept only if StringUtil.checkExist finds their id in this setting. This check
        // runs before setVisibleRange.
        val userIds = getMMKVString("see_user_online", "")
        // An empty "see_user_online" setting adds no online restriction.
        if (TextUtils.isEmpty(userIds)) {
            return setVisibleRange(onlineUsers)
        }
        val users: MutableList<User> = java.util.ArrayList()
        for (user in onlineUsers) {
            if (StringUtil.checkExist(userIds, user.user_id)) {
                users.add(user)
            }
        }
        return setVisibleRange(users)
    }

    /***
     * 获得指定部门下的在线用户
     * @param deptId
     * @return
     */
    fun getOnlineUsersByDeptId(deptId: Int): List<User> {
        /**过滤无权限人员 */
        val usersByDeptId = getUsersByDeptId(deptId)
        val userIds = getMMKVString("see_user_online", "")
        // The list is already filtered by getUsersByDeptId with default arguments, so it is
        // returned as is.
        if (TextUtils.isEmpty(userIds)) {
            return usersByDeptId;
        }
        val users: MutableList<User> = java.util.ArrayList()

        for (user in usersByDeptId) {
            if (StringUtil.checkExist(userIds, user.user_id)) {
                users.add(user)
            }
        }

        return users
    }

    /***
     * 获取聊天关系的用户ID集合
     * @return
     */
    fun getUserIdsBySession(sessionId: String?): String {
        // A null session id, or a suffix that matches neither branch, yields "".
        var ids = ""
        if (sessionId != null) {
            when {
                sessionId.endsWith("imgroup") || sessionId.endsWith("lsgroup") -> {
                    // If the group is missing, ids stays "". Otherwise group_uid is returned as
                    // stored.
                    val group = DaoManager.getInstance().getGroupById(sessionId)
                    if (group != null) {
                        ids = group.group_uid
                    }
                }
                sessionId.endsWith("dpgroup") -> {
                    // "12_dpgroup" becomes dept 12. A prefix that is not numeric throws
                    // NumberFormatException. The built string ends with a comma, for example
                    // "3,5,".
                    val users = getUsersByDeptId(sessionId.replace("_dpgroup", "").toInt())
                    val sb = StringBuilder()
                    for (user in users) {
                        sb.append(user.user_id).append(",")
                    }
                    ids = sb.toString()
                }
            }
        }
        return ids
    }

    /**
     * 根据角色ID,获取角色下用户
     * @param roleId	roleId只能传单个
     * @return
     */
    fun getUsersByRoleId(roleId: String, action: String = "org" , whiteList: Boolean = false): List<User> {
        val usersByRoles: MutableList<User>? = DaoManager.getInstance().getUsersByRoles(roleId)
        val users: List<User> = if (usersByRoles != null) {
            // Duplicate user_ids are dropped, keeping the first row, so query order is preserved.
            val set = HashSet<Int?>()
            val usersList: MutableList<User> = ArrayList()

            for (user in usersByRoles) {
                if (set.add(user.user_id)) {
                    usersList.add(user)
                }

            }
            usersList
        } else {
            ArrayList()
        }
        return setVisibleRange(users, action, whiteList)
    }

    fun getOnlineUser(whiteList: Boolean = false, action: String = "org"): List<User> {
        val users: MutableList<User> = ArrayList()
        // Online ids with no user known to DataManager are skipped.
        for(userId in DataManager.getAllOnlineUserId()){
            val user = DataManager.getUser(userId)
            if (user != null) {
                users.add(user)
            }
        }
        return setVisibleRange(users, action, whiteList)
    }

    /**
     * 根据权限范围 过滤成员列表
     */
    private fun setVisibleRange(users: List<User>, action: String = "org", whiteList: Boolean = false): List<User> {
        // The order is see_user_all, then group edition, then whitelist removal. Each step only
        // removes users.
        val visibleUsers = checkGroupEdition(checkSeeUserAll(users, action))
        return if (whiteList) {
            removeWhiteUser(visibleUsers)
        } else {
            visibleUsers
        }
    }

    /**
     * 剔除白名单用户
     */
    private fun removeWhiteUser(users: List<User>): List<User> {
        // Users whose ids appear in this setting are removed. An empty setting removes nobody.
        val whiteList: String = getMMKVString("white_list_user", "")
        if (TextUtils.isEmpty(whiteList)) {
            return users
        } else {
            val filterUsers: MutableList<User> = ArrayList()
            for (user in users) {
                if (!StringUtil.checkExist(whiteList, user.user_id)) {
                    filterUsers.add(user)
                }
            }
            return filterUsers
        }
    }

    /**
     * 过滤专业版
     */
    private fun checkGroupEdition(users: List<User>): List<User> {
        return if (getMMKVInt("myoa_is_group") == 1) {
            groupVersion(users)
        } else {
            users
        }
    }

    /**
     * 根据全员可见用户的权限设定过滤用户
     */
    private fun checkSeeUserAll(users: List<User>, action: String): List<User> {
        // "web" bypasses only this step. The group-edition filter and whitelist removal still
        // apply afterwards.
        if (action == "web") {
            return users
        }
        // An empty see_user_all means no restriction. Otherwise only the listed ids remain.
        val seeUserAllStr = getMMKVString("see_user_all", "")
        if (TextUtils.isEmpty(seeUserAllStr)) {
            return users
        } else {
            val filterUsers: MutableList<User> = ArrayList()
            for (user in users) {
                if (StringUtil.checkExist(seeUserAllStr, user.user_id)) {
                    filterUsers.add(user)
                }
            }
            return filterUsers
        }
    }

    /**
     * 专业版过滤通讯录成员
     */
    private fun groupVersion(users: List<User>): List<User> {
        logv("DaoProxy filter group edition")
        if (users.isNullOrEmpty()) return emptyList()
        val filterUsers: MutableList<User> = java.util.ArrayList()
        if (deptIdStrSet.isEmpty()) {
            val s : String = getMMKVString("dept_id_str", "")
            deptIdStrSet.clear()
            deptIdStrSet.addAll(StringUtil.idsToSet(s))
        }
        if (groupPrivStrSet.isEmpty()) {
            val s : String = getMMKVString("group_priv_str")
            groupPrivStrSet.clear()
            groupPrivStrSet.addAll(StringUtil.idsToSet(s))
        }
        for (user in users) {
            // A user stays if their dept_id is in deptIdStrSet and either their main role is
            // privileged, or their auxiliary roles form a non-empty set that lies wholly inside
            // groupPrivStrSet. With privileged {2,5} and main role 7, auxiliary {2,5} is kept,
            // while {2,9} is dropped.
            if (deptIdStrSet.contains(user.dept_id) && (groupPrivStrSet.contains(user.main_role_id) || StringUtil.idsToSet(user.auxiliary_role_id).let { it.isNotEmpty() && groupPrivStrSet.containsAll(it) })) {
                filterUsers.add(user)
            }
        }
        return filterUsers
    }

    /**
     * 根据组获取成员
     */
    fun getUsersByCustomGroup(groupId: Long, action: String = "org" , needWhiteList: Boolean = false): List<User> {
        val customGroup = DaoManager.getInstance().getCustomGroup(groupId)
        val users: MutableList<User> = java.util.ArrayList()
        // Member ids come from the group's users field. Ids that DataManager cannot resolve are
        // skipped.
        for (usersId in ArrayUtil.getIdList(customGroup.users)) {
            val user = DataManager.getUser(usersId)
            if (user != null) {
                users.add(user)
            }
        }
        return setVisibleRange(users, action , needWhiteList)
    }

    /**
     * The groupVersion id sets survive this call. Use reset to reload them too.
     */
    fun clearCache() {
        deptUsers.clear()
    }

    companion object {
        /**
         * A single shared instance is created on first access, under a lock.
         */
        val instant : UserDaoProxy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserDaoProxy() }

        // the getter form some callers use; its JVM name keeps it apart from instant's getter
        @JvmName("instance")
        fun getInstant(): UserDaoProxy = instant
    }

}
