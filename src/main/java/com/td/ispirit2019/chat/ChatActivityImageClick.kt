/*
 * Forwards a String and a Long, in that order, to ChatActivity.imageClick.
 */
package com.td.ispirit2019.chat

class ChatActivityImageClick(private val activity:ChatActivity):(String,Long)->Unit{
    override fun invoke(p1: String, p2: Long) {
        activity.imageClick(p1,p2)
    }

}
