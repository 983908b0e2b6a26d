/*
 * Deletes the group through the view model; only a "1" result sets RESULT_OK with action
 * "exitDisc" and finishes the screen.
 */
package com.td.ispirit_hw.compose.chat

import android.app.Activity
import android.content.Intent

suspend fun deleteGroupAndFinish(screen: GroupManagerScreen) {
    val result = screen.viewModel.deleteGroup(screen.sessionId)
    if (result == "1") {
        val data = Intent()
        data.putExtra("action", "exitDisc")
        screen.setResult(Activity.RESULT_OK, data)
        screen.finish()
    }
}
