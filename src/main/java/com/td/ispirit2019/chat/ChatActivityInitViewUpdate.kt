/*
 * Gives the chat adapter the group member list and whether the current user counts as a manager.
 */
package com.td.ispirit2019.chat

import com.td.core.ext.getMMKVString
import com.td.ispirit2019.manager.DataManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun ChatActivity.initViewUpdate(scope: CoroutineScope) {
    val limitGroupOnlyManagerCheckUnread = scope.getMMKVString("im_limit_group_only_manager_check_unread", "0") == "1"
    // With the restriction off everyone counts; otherwise only the group creator or an id listed
    // in groupManager does.
    val isManager = if (limitGroupOnlyManagerCheckUnread) (groupCreator == DataManager.current_id || groupManager.contains(
        DataManager.current_id.toString())) else true
    chatAdapter.setGroupMemberList(groupMember, isManager)
}
