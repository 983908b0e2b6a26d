package com.td.ispirit2019.model

/**
 * 自定义组织列表
 */
class CustomGroupUI {
    /**
     * type 类型
     * name 组名
     * 分组
     * fold 是否折叠
     * groupId 群Id
     * users 群员数组
     * groupNum 群员数量
     * 用户
     * userId 用户Id
     * userName 用户名称
     * userAvatar 用户头像
     * userDept 用户部门
     * userRole 用户角色
     */

    var type: String = ""
    var name: String = ""
    var fold: Boolean = true
    var groupId: String = ""
    var users: List<String> = listOf()
    var userName: String = ""
    var userAvatar: String = ""
    var userDept: String = ""
    var userRole: String = ""

    var groupNum: Int = 0
    var userId: Int = 0

    /**
     * The no-argument constructor is private, so every row comes from one of the two constructors
     * below and always gets type "group" or "user".
     */
    private constructor()

    constructor(name: String, users: String, groupId: String) {
        this.name = name
        var usersTempStr = users
        // A trailing comma is dropped before splitting so it adds no empty member. For example,
        // "3,7," becomes ["3","7"] and groupNum is 2. An empty string still splits to [""], giving
        // groupNum 1.
        if (usersTempStr.endsWith(",")) {
            usersTempStr = usersTempStr.substring(0, usersTempStr.length - 1)
        }
        this.users = usersTempStr.split(",")
        groupNum = this.users.size
        type = "group"
        this.groupId = groupId
    }

    /**
     * A user row keeps users empty and groupNum at 0.
     */
    constructor(name: String, avatar: String, dept: String, role: String, groupId: String, userId: Int) {
        this.userName = name
        this.userDept = dept
        this.userRole = role
        this.userAvatar = avatar
        this.groupId = groupId
        this.type = "user"
        this.userId = userId
    }

}
