package com.td.ispirit2019.ui.view.chat.placeholder

import com.td.ispirit2019.model.Message

object PlaceholderContent {

    /**
     * A list of sample (placeholder) items.
     */
    val ITEMS: MutableList<Message> = ArrayList()

    /**
     * A map of sample (placeholder) items, by ID.
     */
    val ITEM_MAP: MutableMap<String, PlaceholderItem> = HashMap()

    private val COUNT = 25

    /**
     * A later item with the same id replaces the earlier one in ITEM_MAP.
     */
    private fun addItem(item: PlaceholderItem) {
        ITEM_MAP.put(item.id, item)
    }

    private fun createPlaceholderItem(position: Int): PlaceholderItem {
        return PlaceholderItem(position.toString(), "Item " + position, makeDetails(position))
    }

    /**
     * Adds one extra details line per unit of position, e.g. 2 gives the header plus two lines; 0
     * or less gives only the header.
     */
    private fun makeDetails(position: Int): String {
        val builder = StringBuilder("Details about Item: ")
        builder.append(position)
        for (i in 0..position - 1) {
            builder.append("\nMore details information here.")
        }
        return builder.toString()
    }

    /**
     * A placeholder item representing a piece of content.
     */
    data class PlaceholderItem(val id: String, val content: String, val details: String) {
        override fun toString(): String = content
    }
}
