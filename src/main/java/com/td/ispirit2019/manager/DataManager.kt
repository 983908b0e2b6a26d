/*
 * Holds process-wide in-memory caches: departments and users keyed by id, per-session read marks
 * and a set of online users, plus the logged-in id read from MMKV. cacheDeptStructus and
 * cacheOriganization rebuild the maps from the DAO layer, and getUser and getNameBySessionId read
 * them afterwards. getUser falls back to the database for users not in the cache. All state sits
 * in plain HashMaps with no locking, so callers share one mutable copy.
 */
package com.td.ispirit2019.manager

import com.td.core.ext.getMMKVInt
import com.td.ispirit2019.model.Dept
import com.td.ispirit2019.model.User
import com.td.ispirit2019.proxy.UserDaoProxy

object DataManager {

    val current_id: Int
        get() = getMMKVInt("login_uid")

    var deptStructs: HashMap<Int, Dept> = hashMapOf()

    // the getter form some callers use; its JVM name keeps it apart from deptStructs' getter
    @JvmName("deptStructs")
    fun getDeptStructs(): HashMap<Int, Dept> = deptStructs
    var userStructs: HashMap<Int, User> = hashMapOf()

    //辅助部门人员列表
    var fuzuUserStructs: HashMap<Int, User> = hashMapOf()

    var im_connection = false

    /** 已读条目id
     * session -> (userId -> maxReadId)
     */
    private val readMap: HashMap<String, HashMap<Int, Long>> = hashMapOf()


    /**
     * 单聊/群聊在线状态检查
     */
    private val onlineUsers: HashMap<Int, Boolean> = hashMapOf()

    fun getUserOnlineStatus(userId: Int): Boolean {
        return onlineUsers[userId] ?: false
    }

    // the property form some callers use; its JVM name keeps it apart from getAllOnlineUserId()
    val allOnlineUserId: Set<Int>
        @JvmName("allOnlineUserId") get() = getAllOnlineUserId()

    fun getAllOnlineUserId(): Set<Int> {
        return onlineUsers.keys
    }

    fun setOnlineUser(userid: Int) {
        onlineUsers[userid] = true
    }

    fun clearOnlineUser() {
        onlineUsers.clear()
    }


    fun clearDept() {
        deptStructs.clear()
    }

    /**
     * 部门结构放至缓存
     */
    fun cacheDeptStructus() {
        val deptList = DaoManager.getInstance().allDeptsNoGroup
        // With no company row the method returns before clearing anything, so the previous
        // department cache stays as it was.
        val company = DaoManager.getInstance().company ?: return
        val rootDept = Dept()
        rootDept.dept_id = company.company_id
        rootDept.dept_name = company.company_name
        // The company is added as a pseudo-department whose id is the company id, so a lookup by
        // company id yields the company name.
        deptList.add(rootDept) //放入根部门
        deptStructs.clear()
        deptList.forEach {
            deptStructs[it.dept_id] = it
        }
    }

    /**
     * 组织结构放至缓存
     */
    fun cacheOriganization() {
        val list = UserDaoProxy.instant.getAllUser()
        userStructs.clear()
        list.forEach {
            userStructs[it.user_id] = it
        }
        val fuzuList = DaoManager.getInstance().fuZhuDeptUsers
        fuzuUserStructs.clear()
        fuzuList.forEach {
            fuzuUserStructs[it.user_id] = it
        }
    }

    fun saveRead(sessionId: String, readItem: HashMap<Int, Long>) {
        readMap[sessionId] = readItem
    }

    fun saveRead(sessionId: String, userId: Int, msgId: Long) {
        (readMap[sessionId] ?: hashMapOf()).apply {
            this[userId] = msgId
            readMap[sessionId] = this // 写回
        }
    }

    fun getMaxReadId(sessionId: String, userId: Int): Long {
        // Returns 0 when either the session or the user has no mark.
        return readMap[sessionId]?.run { get(userId) } ?: 0L
    }

    /**
     * 根据消息读取结果检查单聊的已读
     */
    fun checkIsRead(sessionId: String, userId: Int, msgId: Long): Boolean {
        // True when msgId is at or below the stored max, e.g. stored 120: msgId 118 gives true,
        // 121 gives false. An unknown session or user gives false.
        return readMap[sessionId]?.get(userId)?.run { msgId <= this } ?: false
    }

    fun getUser(userId: Int): User? {
        return userStructs[userId] ?: DaoManager.getInstance().getUserByUserId(userId)
    }

    fun getUser(userId: String): User? {
        // A non-numeric string throws NumberFormatException rather than returning null.
        return getUser(userId.toInt())
    }

    fun getNameBySessionId(sessionId: String): String {
        // Example: "12_p2p" loses "_p2p" to become "12", giving user 12's name, or "" if unknown.
        // A non-numeric prefix throws on toInt.
        return if (sessionId.endsWith("p2p")) {
            DataManager.getUser(sessionId.replace("_p2p", "").toInt())?.user_name.orEmpty()
        } else if (
            sessionId.endsWith("imgroup") ||
            sessionId.endsWith("lsgroup")
        ) {
            return DaoManager.getInstance().getGroupById(sessionId)?.group_name.orEmpty()
        } else if (sessionId.endsWith("dpgroup")) {
            // Example: "34_dpgroup" looks up department 34 in the cache only, with no database
            // fallback.
            return DataManager.deptStructs[sessionId.replace("_dpgroup", "").toInt()]?.dept_name.orEmpty()
        } else {
            ""
        }
    }

    fun getUserBySession(sessionId: String): User? {
        // Takes the text before the first underscore. A non-numeric prefix yields null instead of
        // throwing.
        return sessionId.substringBefore("_").toIntOrNull()?.let { getUser(it) }
    }
}
