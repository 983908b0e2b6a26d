package com.td.ispirit_hw.compose.chat

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.td.ispirit_hw.data.state.GroupInfoState

import kotlin.jvm.internal.Ref

internal class GroupManagerGrid(
        private val groupNameText: Ref.ObjectRef<String>,
        private val groupInfo: State<GroupInfoState>,
        private val groupMemberText: Ref.ObjectRef<String>,
        private val screen: GroupManagerScreen,
        private val okCancelDialog: MutableState<Boolean>,
        private val deleteGroupDialog: MutableState<Boolean>
) : Function1<LazyGridScope, Unit> {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // The header comes first and spans the grid as HeaderSpan decides. It is built from the
        // group name and member text.
        lazyVerticalGrid.item(span = HeaderSpan, content = groupInfoHeader(groupNameText, groupInfo, groupMemberText))

        // The member count and cell content both come from this one read of the list.
        val groupUserList = groupInfo.value.groupUserList
        val itemContent = ItemContent(groupUserList, screen)

        lazyVerticalGrid.items(
                count = groupUserList.size,
                key = null,
                span = null,
                contentType = ItemContentTypeFunction(UserContentType, groupUserList),
                itemContent = { index -> itemContent(this, index) }
        )
        // Added after all members, so the footer is always the last cell.
        lazyVerticalGrid.item(
                span = FooterSpan,
                content = FooterContent(screen, okCancelDialog, deleteGroupDialog, groupInfo)
        )
    }
}
