/*
 * Maps a grid index to its item's content type for lazy grids.
 */
package com.td.ispirit_hw.compose.chat

internal class ItemContentTypeFunction(
        private val contentType: (Any?) -> Any?,
        private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
