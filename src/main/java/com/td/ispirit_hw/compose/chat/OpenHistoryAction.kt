/*
 * Opens the history screen for the current session, passing its id as the "sessionId" extra; the
 * context only builds the intent, while the screen starts it.
 */
package com.td.ispirit_hw.compose.chat

import android.content.Context
import android.content.Intent
import com.td.ispirit2019.chat.history.HistoryNavActivity

class OpenHistoryAction(  // 使用构造方法注入来获取必要的依赖
    private val context: Context,
    private val screen: GroupManagerScreen
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, HistoryNavActivity::class.java)
        intent.putExtra("sessionId", screen.sessionId)
        screen.startActivity(intent)
    }
}
