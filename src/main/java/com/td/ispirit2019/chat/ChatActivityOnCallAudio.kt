/*
 * No-argument callback that calls ChatActivity.onCallAudio each time it is invoked.
 */
package com.td.ispirit2019.chat

class ChatActivityOnCallAudio( private val activity:ChatActivity):()->Unit{
    override fun invoke() {
        activity.onCallAudio()
    }

}
