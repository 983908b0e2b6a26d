package com.td.ispirit2019.chat.core

/**
 * Takes the content of a received image message for downloading.
 */
interface ReceiveImageHandler {
    fun receiverImageHandler(imageContent: String)
}
