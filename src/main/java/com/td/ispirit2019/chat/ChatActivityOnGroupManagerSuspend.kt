@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.td.ispirit2019.chat

import com.td.core.ext.getMMKVString
import com.td.ispirit2019.manager.DataManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class ChatActivityOnGroupManagerSuspend(
    private val activity: ChatActivity,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var scope: Any? = null

    override fun invokeSuspend(o: Result<Any?>): Any? {
        var canUseManage = true
        // The restriction applies only when this setting is "1". A missing setting reads as "0",
        // so the member list stays unrestricted.
        val otfi = (scope as CoroutineScope).getMMKVString("im_limit_group_only_manager_check_unread", "0") == "1"
        // Under the restriction, only the group creator or a user found in groupManager keeps
        // management access. groupManager is checked with the string form of the current id.
        if (otfi && activity.groupCreator != DataManager.current_id && !activity.groupManager.contains(DataManager.current_id.toString())) {
            canUseManage = false
        }
        activity.chatAdapter.setGroupMemberList(activity.groupMember, canUseManage)
        return Unit
    }

    /**
     * The scope is stored here because invokeSuspend reads the setting through it. invoke always
     * builds a fresh instance.
     */
    override fun create(s: Any?, completion: Continuation<*>): Continuation<Unit> {
        val onGroupManagerSuspend =
            ChatActivityOnGroupManagerSuspend(activity, completion as Continuation<Any?>)
        onGroupManagerSuspend.scope = s
        return onGroupManagerSuspend as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(
            scope,
            continuation
        ) as ChatActivityOnGroupManagerSuspend).invokeSuspend(Result.success(Unit))
    }
}
