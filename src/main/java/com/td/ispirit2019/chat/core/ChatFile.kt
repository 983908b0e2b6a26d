/*
 * Holds a file path and the session it is sent to, both mutable.
 */
package com.td.ispirit2019.chat.core

class ChatFile(filePath: String = "", sessionId : String = "") {
    var filePath = filePath
    var sessionId = sessionId
}
