/*
 * Immutable data class with two integer fields, type and time.
 */
package com.td.ispirit2019.chat

data class BannedModel(
    val type: Int,
    val time: Int
)
