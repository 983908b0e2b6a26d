/*
 * Mutable message record with defaults for every field; the unreceived, read and unread user
 * collections start empty but are typed as read-only List and Set, so changing them through these
 * properties means assigning a new collection.
 */
package com.td.ispirit_hw.data.model

/**
 * 消息类，表示一条消息的数据结构，包含消息的各种属性。
 */
class Message {
    var id: Long = 0                // 消息的唯一ID
    var sessionId: String = ""   // 会话ID，标识消息所属的会话
    var content: String = ""         // 消息的内容
    var msgType = 0               // 消息类型，表示消息的类型（如文本、图片等）
    var filePath = ""             // 文件路径，适用于包含文件的消息类型（如图片、视频等）
    /**
     * msgStatus starts at 3, unlike the other numeric fields, which start at 0.
     */
    var msgStatus = 3             // 消息状态，表示消息的发送状态（如：发送中、已发送等）
    var atContent = ""       // @内容，表示消息中@的用户
    var quoteMsg = ""             // 引用消息，表示当前消息引用的其他消息的内容
    var quoteMsgId: Long = 0        // 引用消息ID，表示当前消息引用的消息ID
    var recallEdit = false         // 是否已撤回编辑，表示消息是否被撤回
    var recallContent = ""    // 撤回内容，表示撤回消息的内容
    var searchContent = ""    // 搜索内容，表示与搜索相关的内容
    var msgId: Long = 0             // 消息ID，表示消息的唯一ID
    var msgTime = 0               // 消息时间，表示消息的发送时间
    var lastMsg = false        // 是否是最后一条消息，表示该消息是否是会话中的最后一条消息
    var playing = false        // 消息是否正在播放，表示语音或视频消息的播放状态
    var playmark = false       // 播放标记，表示消息是否标记为已播放
    var talkId = 0          // 对话ID，表示消息所属的对话
    var unRecvList: List<Int> = ArrayList()  // 未接收的用户列表，记录哪些用户没有接收到消息
    /**
     * LinkedHashSet keeps user ids in insertion order with no duplicates.
     */
    var readList: Set<Int> = LinkedHashSet() // 已读用户列表，记录哪些用户已经阅读了这条消息
    var unReadList: Set<Int> = LinkedHashSet() // 未读用户列表，记录哪些用户还未阅读这条消息
}
