/*
 * Forwards the Long it receives to ChatActivity.moreHistoryClick, unchanged.
 */
package com.td.ispirit2019.chat

class ChatActivityMoreHistoryClick( private val activity:ChatActivity):(Long)->Unit{
    override fun invoke(p1: Long) {
        activity.moreHistoryClick(p1)
    }

}
