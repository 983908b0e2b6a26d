/*
 * Contract for one floating call window over an activity: showing and hiding it, storing call
 * identifiers and its view model, and running its once-a-second timer.
 */
package com.td.ispirit2019.widget.floatwindow

import android.app.Activity
import com.td.ispirit_hw.compose.chat.viewmodel.CallViewModel

interface IFloatWindow {
    fun show(activity: Activity)

    fun setCallViewModel(viewModel: CallViewModel)

    fun setSessionId(sessionId: String, token: String, channelId: String)

    fun getCallViewModel(): CallViewModel

    fun hide()

    fun isShowing(): Boolean

    fun startTiming(sessionId: String)

    fun endTiming()

    fun notifyDataChange()
}
