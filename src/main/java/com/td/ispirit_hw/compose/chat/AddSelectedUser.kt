/*
 * Suspends while the view model adds the chosen user to the session's group. On status "1" it
 * shows a success toast, returns "uidstr" with action "updateperson" as RESULT_OK and closes the
 * screen. Otherwise it shows the returned message for 2000 ms.
 */
package com.td.ispirit_hw.compose.chat

import android.app.Activity
import android.content.Intent

import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R

suspend fun addSelectedUser(screen: GroupManagerScreen, chosenUser: String) {
    val result = screen.viewModel.addGroupUser(screen.sessionId, chosenUser)
    if ("1" == result.getString("status")) {
        ToastUtil.showShort(screen.getString(R.string.tip_add_succ))
        val intent = Intent()
        intent.putExtra("tempuserids", result.getString("uidstr"))
        intent.putExtra("action", "updateperson")
        screen.setResult(Activity.RESULT_OK, intent)
        screen.finish()
    } else {
        ToastUtil.show(result.getString("msg"), 2000)
    }
}
