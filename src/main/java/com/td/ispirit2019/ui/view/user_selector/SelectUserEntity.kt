/*
 * Holds one row of the user selector list, built from a user, department, custom group, role or a
 * header text. Each constructor sets type and only the fields read for that type, and the other
 * fields keep their empty-string or zero defaults.
 */
package com.td.ispirit2019.ui.view.user_selector

import com.td.ispirit2019.model.CustomGroup
import com.td.ispirit2019.model.Dept
import com.td.ispirit2019.model.Role
import com.td.ispirit2019.model.User

class SelectUserEntity {
    enum class Type {
        USER, DEPT,GROUP_HEADER,GROUP,ROLE
    }
    var type: Type = Type.USER
    var deptName = ""
    var userName = ""
    var customGroupId = ""
    var customGroupName = ""
    var headerName = ""
    var groupId:Long = 0L

    var deptId = 0
    var userId = 0

    constructor(item: CustomGroup?) {
        this.type = Type.GROUP
        this.customGroupId = item?.group_id ?: ""
        this.customGroupName = item?.name ?: ""
        this.groupId = item?.id ?: 0
    }
    constructor(item: Role?) {
        this.type = Type.ROLE
        // With a null item this yields the string "null", because toString is called on a null
        // value. The other constructors fall back to "" instead.
        this.customGroupId = item?.USER_PRIV.toString()
        this.customGroupName = item?.PRIV_NAME ?: ""
        this.groupId = item?.id ?: 0
    }
    constructor(item: User?) {
        this.type =  Type.USER
        this.userId = item?.user_id ?: 0
        this.userName = item?.user_name ?: ""
    }

    constructor(item: Dept?) {
        this.type =  Type.DEPT
        this.deptId = item?.dept_id ?: 0
        this.deptName = item?.dept_name ?: ""
    }

    /**
     * This constructor accepts any Type, but only the GROUP_HEADER branch of the adapter reads
     * headerName.
     */
    constructor(type: Type, text: String) {
        this.type = type
        this.headerName = text
    }
}
