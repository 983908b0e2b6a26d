/*
 * Handles vivo push events. A tapped notification becomes an explicit broadcast to a fixed
 * receiver, carrying the tap URL and a JSON of three payload fields. A new regId is stored as the
 * push token with type "4".
 */
package com.td.push.vivo

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.td.core.ext.putMMKVString
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import org.json.JSONObject

class VivoPushMessage : OpenClientPushMessageReceiver() {

    /**
     * vivo 通知栏点击事件
     */
    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage) {
        try {


            // A missing remind_url becomes an empty string, so the "url" extra is never null. The
            // cast expects the value to be a String.
            val url = if (msg.params["remind_url"] != null) {
                msg.params["remind_url"] as String
            } else {
                ""
            }


            var json = JSONObject()
            // A missing key gives null, and JSONObject.put with null removes that name, so absent
            // fields are left out of the JSON.
            json.put("remind_url", msg.params["remind_url"])
            json.put("sms_type", msg.params["sms_type"])
            json.put("work_id", msg.params["work_id"])

            val intent = Intent()
            intent.action = "${context?.packageName}.pushreceiver"
            intent.putExtra("url", url)
            intent.putExtra("json", json.toString())
            // This flag lets the broadcast reach the receiver even when its app is in the stopped
            // state. The explicit component, not the action string, picks the target.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            intent.setClassName("com.td.ispirit_hw", "com.td.ispirit2019.pushreceiver.PushReceiver")
            intent.component = ComponentName("com.td.ispirit_hw", "com.td.ispirit2019.pushreceiver.PushReceiver")
            // A null context throws here, and the catch only prints it, so the tap then has no
            // effect.
            context!!.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * vivo 获取regId
     */
    override fun onReceiveRegId(context: Context?, regId: String?) {
        putMMKVString(this, "pushType", "4")
        putMMKVString(this, "pushToken", regId)
    }
}
