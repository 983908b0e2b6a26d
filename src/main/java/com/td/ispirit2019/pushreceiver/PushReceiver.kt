/*
 * Decides where a forwarded push lands, depending on whether the app is already running. If it is,
 * the session is synced first and the callback opens a chat, a web page or the main screen; if
 * not, the launch intent is started with the push JSON in a bundle. A sync error falls back to the
 * main screen, and exceptions are printed and dropped.
 */
package com.td.ispirit2019.pushreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.td.core.util.AppUtil
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.ui.view.activity.MainActivity
import com.td.ispirit2019.ui.view.webview.NotificationWebview

class PushReceiver:BroadcastReceiver() {
    val TAG = "PushReceiver"
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (AppUtil.isRunning(context,context?.packageName?:"")){
                // Routing happens only inside this callback, so nothing opens until syncSession
                // calls one of its two methods.
                com.td.ispirit2019.util.AppUtil.syncSession(object :com.td.ispirit2019.util.AppUtil.SyncSessionCallback{
                    override fun syncSuccess() {
                        var url = if (null != intent){
                            intent!!.getStringExtra("url")
                        }else ""
                        var smsType=intent?.getStringExtra("smsType")?:""
                        var sessionId: String? =""
                        // Chat types take precedence over the url: smsType "100" with url
                        // "/mobile/x" still opens a chat.
                        if ("im"==smsType||"100"==smsType||"74"==smsType){
                            sessionId=intent?.getStringExtra("sessionId")
                            // A chat push with no session id opens nothing, not even the main
                            // screen.
                            if (TextUtils.isEmpty(sessionId)){
                                return
                            }
                            val mainIntent=Intent(context,MainActivity::class.java)
                            mainIntent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                            val sessionIntent=Intent(context,ChatActivity::class.java)
                            sessionIntent.putExtra("sessionId",sessionId)

                            // Starting both as one stack puts MainActivity beneath the chat, so
                            // backing out of the chat lands on the main screen.
                            context?.startActivities(arrayOf(mainIntent, sessionIntent))
                        }else if(url?.startsWith("/pda")==true || url?.startsWith("/mobile")==true || url?.startsWith("general")==true || url?.startsWith("/general")==true){

                            val mainIntent=Intent(context,MainActivity::class.java)
                            mainIntent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                            val notificationWebview=Intent(context,NotificationWebview::class.java)
                            notificationWebview.putExtra("url",url)
                            notificationWebview.putExtra("urlFrom","push")

                            context?.startActivities(arrayOf(mainIntent, notificationWebview))
                        }else{
                            gotoMain(context)
                        }
                    }

                    override fun syncError() {
                        gotoMain(context)
                    }

                })
            }else{
                // The launch intent comes from a fixed package name, not from this context's own
                // package.
                var launchIntent = context?.packageManager?.getLaunchIntentForPackage("com.td.ispirit_hw")
                launchIntent?.flags=Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or  Intent.FLAG_ACTIVITY_NEW_TASK
                val bundle=Bundle()
                bundle.putString("openPush",intent?.getStringExtra("json")?:"")
                launchIntent?.putExtra("pushBundle",bundle)
                context?.startActivity(launchIntent)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The new-task flag is needed because a receiver's context is not an activity.
     */
    fun gotoMain(context: Context?) {
        val mainIntent=Intent(context,MainActivity::class.java)
        mainIntent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        context?.startActivity(mainIntent)
    }
}
