/*
 * Singleton callback taking no arguments; invoking it has no effect.
 */
package com.td.ispirit_hw.compose.chat

internal data object CallScreenAction1 : Function0<Unit> {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
