package com.td.ispirit_hw.compose

/**
 * 用户被移出会话后发出，userId 为被移出的用户。
 */
data class PartnerRemoveEvent(val userId: Int)

/**
 * 用户被禁言（disable 为 true）或解除禁言（false）后发出。
 */
data class UserDisableEvent(val userId: Int, val disable: Boolean)
