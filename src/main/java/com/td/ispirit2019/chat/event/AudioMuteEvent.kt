package com.td.ispirit2019.chat.event

/**
 * Sent by the call screen to the running call: type "mac" switches the microphone, "voice" the
 * speaker, "level" leaves the channel; isMuted carries the switch's new state.
 */
class AudioMuteEvent(isMute: Boolean, val type: String) {
    val isMuted: Boolean = isMute
}
