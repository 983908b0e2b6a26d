/*
 * Forwards the Long it receives to ChatActivity.fileClick, unchanged.
 */
package com.td.ispirit2019.chat

class ChatActivityFileClick(private val activity:ChatActivity):(Long)->Unit{
    override fun invoke(p1: Long) {
        activity.fileClick(p1)
    }

}
