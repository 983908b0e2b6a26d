/*
 * Fills a lazy vertical grid for group management: a header built from the group name, info and
 * member text, one cell per member id, and a footer given the screen, the group and the exit and
 * delete-group dialog flags. The header and footer use their own spans, while member cells take
 * the default span.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

import com.td.ispirit_hw.data.state.GroupInfoState

internal class GroupManagerGrid(
        private val groupNameText: String,
        private val groupInfo: GroupInfoState,
        private val groupMemberText: String,
        private val screen: GroupManagerScreen,
        private val exitDialog: MutableState<Boolean>,
        private val deleteGroupDialog: MutableState<Boolean>
) : Function1<LazyGridScope, Unit> {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        lazyVerticalGrid.item(span = HeaderSpan, content = groupInfoHeader(groupNameText, groupInfo, groupMemberText))

        val groupUserList = groupInfo.groupUserList
        val itemContent = ItemContent(groupUserList, screen)

        // With a null key the grid keys cells by position, so a cell follows its index rather than
        // a particular member.
        lazyVerticalGrid.items(
                count = groupUserList.size,
                key = null,
                span = null,
                contentType = ItemContentTypeFunction(UserContentType, groupUserList),
                itemContent = { index -> itemContent(this, index) }
        )
        lazyVerticalGrid.item(
                span = FooterSpan,
                content = FooterContent(screen, exitDialog, deleteGroupDialog, groupInfo)
        )
    }
}
