package com.td.ispirit2019.chat.core

/**
 * Takes an image queued for sending.
 */
interface SendFileHandler {
    fun handleSendImage(chatFile: ChatFile)
}
