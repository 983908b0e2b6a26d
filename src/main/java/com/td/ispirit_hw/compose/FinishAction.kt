/*
 * Callback that closes the given UserInfoScreen activity by calling finish.
 */
package com.td.ispirit_hw.compose

internal class FinishAction(private val screen: UserInfoScreen) : () -> Unit {
    override fun invoke() {
        screen.finish()
    }
}
