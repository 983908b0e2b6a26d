/*
 * Turns an item-based key function into the index-based form.
 */
package com.td.ispirit_hw.compose.chat

private class ItemKeyFunction(private val key: (Any) -> Any, private val items: List<Any>) :
        Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
