/*
 * Group settings as a data class whose every field has a default, so an instance can be built with
 * no arguments.
 */
package com.td.ispirit_hw.data.state

/**
 * The var fields and mutable lists can change after creation, and copy() shares the same list and
 * map objects.
 */
data class GroupInfoState(
    val groupName: String = "",
    val groupUserList: MutableList<String> = mutableListOf(),
    val creatorId: Int = 0,
    val managerUserList: MutableList<String> = mutableListOf(),
    var banAll: Boolean = false,
    var banArray: HashMap<Int, Int> = hashMapOf(),
    val groupUserCount: Int = 0,
    val groupType: Int = 1,
    var disablePrivateMessaging: Int = 0,
    var isNotDisturb: String = ""
)
