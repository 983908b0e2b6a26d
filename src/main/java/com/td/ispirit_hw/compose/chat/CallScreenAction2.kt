/*
 * Another singleton () -> Unit whose invoke call performs no work.
 */
package com.td.ispirit_hw.compose.chat

internal data object CallScreenAction2 : Function0<Unit> {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
