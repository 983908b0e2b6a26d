/*
 * Holds one chat message as an immutable data class, giving value equality and copy.
 */
package com.td.ispirit_hw.data.state

data class ChatMessageState(val msgType: Int,
                            val msgId: Long,
                            val content: String,
                            val p2pId: String,
                            val msgTime: Int,
                            val quoteContent: String = "")
