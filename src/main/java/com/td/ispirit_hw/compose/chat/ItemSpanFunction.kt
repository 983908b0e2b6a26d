/*
 * Adapts a span function that takes the item itself into the index-based span lambda a lazy grid
 * calls, passing the span scope through unchanged.
 */
package com.td.ispirit_hw.compose.chat

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ItemSpanFunction(
        private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
        private val items: List<Any>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
            span(scope, items[index])
}
