package com.td.ispirit2019.model

/**
 * 组织架构列表
 * type 类型
 * fold 是否折叠
 * companyName 公司名称
 * 部门
 * deptName 部门名称
 * childDept 是否是二级部门
 * onlineNum 在线人数
 * allUserNum 所有人数
 * childLevel 层级
 * deptId 部门Id
 * 用户
 * avatar 头像目录
 * userName 用户名称
 * roleName 用户角色
 * userId 用户Id
 * avatarTime 头像上传时间戳
 * online 是否在线
 */
class Origanization {

    /**
     * The constructors set this to whatever the caller passes. No value is fixed here.
     */
    var type: String = ""
    var companyName: String = ""

    var deptName: String = ""
    var fold: Boolean = true
    var childDept: Boolean = false

    fun isChildDept(): Boolean = childDept
    var onlineNum: Int = 0
    /**
     * No constructor sets allUserNum, childLevel or userSex, so they stay 0 unless assigned
     * afterwards.
     */
    var allUserNum: Int = 0
    var childLevel: Int = 0
    var deptId: Int = 0


    var avatar: String = ""
    var userName: String = ""
    var roleName: String = ""
    var userId: Int = 0
    /**
     * This is a string, not a number, and defaults to "0" until the user constructor sets it.
     */
    var avatarTime: String = "0"
    var online: Boolean = false
    var userSex: Int = 0

    /**
     * A private constructor forces callers through one of the four typed constructors.
     */
    private constructor()

    /**
     * @param type 类型
     * @param companyName 公司名称
     */
    constructor(type: String, companyName: String) {
        this.type = type
        this.companyName = companyName
    }


    /**
     * @param type 类型
     * @param deptName 部门名称
     * @param fold 是否折叠
     * @param deptId 部门Id
     */
    constructor(type: String, deptName: String, fold: Boolean, deptId: Int) {
        // Without an onlineNum argument, this department row keeps onlineNum at 0.
        this.type = type
        this.deptName = deptName
        this.fold = fold
        this.deptId = deptId
    }

    /**
     * @param type 类型
     * @param deptName 部门名称
     * @param fold 是否折叠
     * @param onlineNum 在线人数
     * @param deptId 部门Id
     */
    constructor(type: String, deptName: String, fold: Boolean, onlineNum: Int, deptId: Int) {
        this.type = type
        this.deptName = deptName
        this.fold = fold
        this.onlineNum = onlineNum
        this.deptId = deptId
    }

    /**
     * @param type 类型
     * @param avatar 头像目录
     * @param userName 用户名
     * @param roleName 角色名
     * @param userId 用户Id
     * @param avatarTime 头像上传时间戳
     */
    constructor(type: String, avatar: String, userName: String, roleName: String, userId: Int, avatarTime: String) {
        this.type = type
        this.avatar = avatar
        this.userName = userName
        this.roleName = roleName
        this.userId = userId
        // User rows are always marked as child entries. Department and company rows keep false.
        this.childDept = true
        this.avatarTime = avatarTime
    }

}
