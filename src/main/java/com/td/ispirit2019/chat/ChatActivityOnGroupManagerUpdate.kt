package com.td.ispirit2019.chat

import com.td.core.ext.getMMKVString
import com.td.ispirit2019.manager.DataManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.onGroupManagerUpdate(activity: ChatActivity) {
    var canUseManage = true
    // The restriction applies only when this setting is "1". A missing setting reads as "0",
    // so the member list stays unrestricted.
    val limitGroupOnlyManagerCheckUnread = getMMKVString("im_limit_group_only_manager_check_unread", "0") == "1"
    // Under the restriction, only the group creator or a user found in groupManager keeps
    // management access. groupManager is checked with the string form of the current id.
    if (limitGroupOnlyManagerCheckUnread && activity.groupCreator != DataManager.current_id && !activity.groupManager.contains(DataManager.current_id.toString())) {
        canUseManage = false
    }
    activity.chatAdapter.setGroupMemberList(activity.groupMember, canUseManage)
}
