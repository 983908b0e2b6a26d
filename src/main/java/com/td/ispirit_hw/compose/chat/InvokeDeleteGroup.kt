/*
 * Suspend wrapper that calls the given delete callback once, without suspending itself.
 */
package com.td.ispirit_hw.compose.chat

suspend fun invokeDeleteGroup(deleteGroup: () -> Unit) {
    deleteGroup()
}
