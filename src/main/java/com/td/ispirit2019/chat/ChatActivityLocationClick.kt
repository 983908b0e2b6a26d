/*
 * Forwards a list of strings to ChatActivity.locationClick in one call.
 */
package com.td.ispirit2019.chat

class ChatActivityLocationClick(private val activity:ChatActivity): (List<String>)->Unit {
    override fun invoke(p1: List<String>) {
        activity.locationClick(p1)
    }

}
