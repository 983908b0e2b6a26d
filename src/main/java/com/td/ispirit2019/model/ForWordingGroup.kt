/*
 * Describes one forwarding target: either a type-only row or an "info" row for a group session.
 */
package com.td.ispirit2019.model

/**
 * 转发目标会话
 */
class ForWordingGroup {
    var type: String = ""
    var groupName: String = ""
    var groupAvatar: String = ""
    var sessionId: String = ""
    var groupId: Int = 0
    var isSelect = false

    /**
     * Other fields keep their defaults: empty strings, id 0, unselected.
     */
    constructor(type: String) {
        this.type = type
    }

    constructor(groupName: String, groupId: Int, sessionId: String) {
        this.type = "info"
        this.groupName = groupName
        this.groupId = groupId
        this.sessionId = sessionId
        this.isSelect = false
    }
}
