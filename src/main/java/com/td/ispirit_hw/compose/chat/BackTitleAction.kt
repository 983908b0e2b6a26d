package com.td.ispirit_hw.compose.chat

/**
 * The title bar's back button closes the screen without a result.
 */
fun backTitleAction(screen: GroupManagerScreen) {
    screen.finish()
}
