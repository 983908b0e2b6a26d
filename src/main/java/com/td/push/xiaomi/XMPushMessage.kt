/*
 * Stores the Xiaomi push registration ID as the shared push token with push type "2". Both result
 * callbacks write only when the command is the register command and resultCode is 0. The two
 * notification callbacks are empty, so arrivals and taps do nothing here.
 */
package com.td.push.xiaomi

import android.content.Context
import com.td.core.ext.putMMKVString
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XMPushMessage : PushMessageReceiver() {

    /**
     * 小米通知栏消息到达
     */
    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage?) {

    }


    /**
     * 小米通知栏 被点击
     */
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {

    }

    /**
     * 小米token变动
     */
    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        // The message is forced non-null, so a null result throws.
        val command = message!!.command
        val arguments = message.commandArguments
        // This is the first command argument, or null when the list is null or empty. For a
        // successful register it is taken as the regId.
        val cmdArg1 = arguments?.takeIf { it.size > 0 }?.get(0)
        if (MiPushClient.COMMAND_REGISTER == command) {
            println("xm onCommandResult$cmdArg1")
            if (message.resultCode == 0L) {

                putMMKVString(this, "pushToken", cmdArg1)
                putMMKVString(this, "pushType", "2")


            }
        }
    }


    /**
     * 小米注册结果
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = arguments?.takeIf { it.size > 0 }?.get(0)
        if (MiPushClient.COMMAND_REGISTER == command) {

            if (message.resultCode == 0L) {
                // Here the ID is read back from MiPushClient instead of from the command
                // arguments.
                putMMKVString(this, "pushToken", MiPushClient.getRegId(context))
                putMMKVString(this, "pushType", "2")

            }
        }
    }
}
