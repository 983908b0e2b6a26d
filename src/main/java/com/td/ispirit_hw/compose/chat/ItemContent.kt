package com.td.ispirit_hw.compose.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

// Each entry of the member list is a user id held as a string.
internal class ItemContent(
        private val items: List<Any>,
        private val screen: GroupManagerScreen
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws NumberFormatException if an entry is not numeric text, and ClassCastException if
        // it is not a String.
        screen.UserItem((items[index] as String).toInt())
    }
}
