package com.td.ispirit2019.model

/**
 * 联系人以及群聊
 * type 类型
 * name 名称
 * avatar 头像
 * id 唯一Id
 */
class UserAndGroup(
    var type: Int,
    var id: Int,
    var name: String,
    var avatar: String
)
