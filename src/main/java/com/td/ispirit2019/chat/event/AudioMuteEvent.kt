package com.td.ispirit2019.chat.event

/**
 * Sent by the call screen to the running call: type "mac" switches the microphone, "voice" the
 * speaker, "level" leaves the channel; isOn carries the switch's new state.
 */
class AudioMuteEvent(switchOn: Boolean, val type: String) {
    val isOn: Boolean = switchOn
}
