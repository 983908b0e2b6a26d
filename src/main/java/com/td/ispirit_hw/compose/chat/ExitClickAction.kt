/*
 * Wraps a callback as a function object that forwards each invocation to it.
 */
package com.td.ispirit_hw.compose.chat

class ExitClickAction(private val exitClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        exitClick()
    }
}
