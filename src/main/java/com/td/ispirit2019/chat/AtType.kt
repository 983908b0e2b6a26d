/*
 * Enumerates three constants, NONE, ATME and ATALL, with no behavior.
 */
package com.td.ispirit2019.chat

enum class AtType {
    NONE, ATME, ATALL
}
