/*
 * Call lifecycle states; CallViewModel allows only certain moves between them.
 */
package com.td.ispirit_hw.compose.chat.viewmodel

enum class CallState {
    INCOMING, WAITING_FOR_ACCEPTANCE, ONGOING, ENDED, RINGING;
}
