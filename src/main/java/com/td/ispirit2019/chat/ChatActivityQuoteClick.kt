/*
 * Forwards the Long it receives to ChatActivity.quoteClick, unchanged.
 */
package com.td.ispirit2019.chat

class ChatActivityQuoteClick(private val activity:ChatActivity): (Long)->Unit {
    override fun invoke(p1: Long) {
        activity.quoteClick(p1)
    }

}
