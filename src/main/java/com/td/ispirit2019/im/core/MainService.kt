package com.td.ispirit2019.im.core

import com.td.im.remote.PushMessage
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.util.AppUtil
import org.greenrobot.eventbus.EventBus

/**
 * Receives the IM server's pushes for the command ids IMManager registers. The logout notice (2004)
 * and cmd 10001 are handled here; every other push goes to MessageHandler.
 */
class MainService : BusinessHandler() {

    companion object {
        private const val TAG = "MainService"
    }

    private val messageHandler = MessageHandler()

    override fun handleRecvMessage(message: PushMessage): Boolean {
        when (message.cmdId) {
            // CID_PBLOGIN_EXIT: the server logged this user out; the main screen shows LoginExitDialog
            Imtype.PbLoginCmdID.CID_PBLOGIN_EXIT_VALUE -> {
                AppUtil.log(TAG, "IM server sent logout (2004)")
                EventBus.getDefault().post(MainEvent(MainEvent.Event.LOGIN_EXIT))
                return true
            }
            // No body or action is known for this id; it is only logged
            10001 -> {
                AppUtil.log(TAG, "push 10001, ${message.buffer?.size ?: 0} bytes")
                return true
            }
            else -> return messageHandler.handleRecvMessage(message)
        }
    }
}
