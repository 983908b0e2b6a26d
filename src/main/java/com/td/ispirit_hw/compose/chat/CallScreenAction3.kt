/*
 * Singleton no-argument function object; calling it changes nothing and returns Unit.
 */
package com.td.ispirit_hw.compose.chat

internal data object CallScreenAction3 : Function0<Unit> {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
