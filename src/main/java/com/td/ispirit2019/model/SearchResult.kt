package com.td.ispirit2019.model

/**
 * 搜索结果
 * type 类型
 * header 列表 头Title
 * dept 部门
 * user 用户
 * group 群
 * chat 聊天记录
 * headerName 头名称
 * isShowMore 是否展示更多结果按钮
 * 部门
 * deptId 部门Id
 * deptName 部门名称
 * deptNum 部门人数
 * userName 用户名称
 * userAvatar 用户头像
 * groupName 群名称
 * groupAvatar 群头像
 * msgId 消息Id
 * msgCount 消息数量
 * msgContent 消息内容
 * groupType 群类型
 */
class SearchResult {

    /**
     * The constructors fix this to "header", "dept", "user", "group" or "chat", which tells which
     * field group is filled.
     */
    var type: String = ""

    var headerName: String = ""
    /**
     * Only header rows set this. Other rows keep the default true.
     */
    var isShowMore: Boolean = true

    // 部门
    var deptId: Int = 0
    var deptName: String = ""
    var deptNum: Int = 0

    // 用户相关
    var userId: Int = 0
    var userName: String = ""
    var userAvatar: String = ""
    var userDept: Int = 0

    // 群相关
    var groupId: Int = 0
    var groupName: String = ""
    var groupNum: Int = 0
    var groupAvatar: String = ""
    var groupType: String = ""

    // 消息相关
    var sessionid: String = ""
    var msgContent: String = ""
    /**
     * No constructor fills this, so it stays an empty list unless assigned later.
     */
    var msgId: List<Long> = listOf()
    var msgCount: Int = 0

    private constructor()

    /**
     * @param headerName 列表Title
     * @param isShowMore 是否展示更多数据按钮
     */
    constructor(headerName: String, isShowMore: Boolean) {
        this.headerName = headerName
        this.isShowMore = isShowMore
        this.type = "header"
    }

    /**
     * 部门
     * @param deptId 部门Id
     * @param deptName 部门名称
     * @param deptNum 部门人数
     */
    constructor(deptId: Int, deptName: String, deptNum: Int) {
        this.deptId = deptId
        this.deptName = deptName
        this.deptNum = deptNum
        this.type = "dept"
    }

    /**
     * 用户
     * @param userId 用户Id
     * @param userName 用户名称
     * @param userAvatar 用户头像
     * @param userDept 用户部门Id
     */
    constructor(userId: Int, userName: String, userAvatar: String, userDept: Int) {
        this.userId = userId
        this.userName = userName
        this.userDept = userDept
        this.userAvatar = userAvatar
        this.type = "user"
    }

    /**
     * 群
     * @param groupId 群Id
     * @param groupName 群名称
     * @param groupNum 群人数
     * @param groupAvatar 群头像
     * @param groupType 群类型
     */
    constructor(groupId: Int, groupName: String, groupNum: Int, groupAvatar: String, groupType: String) {
        this.groupId = groupId
        this.groupName = groupName
        this.groupNum = groupNum
        this.groupAvatar = groupAvatar
        // "im" maps to "imgroup" and "disc" to "lsgroup". Any other value leaves groupType empty.
        if (groupType == "im") {
            this.groupType = "imgroup"
        } else if (groupType == "disc") {
            this.groupType = "lsgroup"
        }
        this.type = "group"
    }

    /**
     * 聊天记录
     * @param sessionId 会话Id
     * @param content 聊天内容
     * @param count 匹配消息数量
     */
    constructor(sessionId: String, content: String, count: Int) {
        // The field is spelled sessionid, unlike the parameter.
        this.sessionid = sessionId
        this.msgContent = content
        this.msgCount = count
        this.type = "chat"
    }

}
