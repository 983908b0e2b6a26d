/*
 * Forwards the extras of the intent that opened this screen to PushReceiver as an explicit
 * broadcast, then closes at once. The remind_url, sms_type, work_id and sessionId extras are
 * packed into one JSON string, and url, smsType and sessionId are also copied as separate extras.
 */
package com.td.ispirit2019.pushreceiver

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject

/**
 *reason：用来接收推送，然后把intent传递给广播接收器
 */
class EmptyActivity:AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val remindUrl = intent.getStringExtra("remind_url")
            val json=JSONObject()
            json["remind_url"]=intent.getStringExtra("remind_url")
            json["sms_type"]=intent.getStringExtra("sms_type")
            json["work_id"]=intent.getStringExtra("work_id")
            json["sessionId"]=intent.getStringExtra("sessionId")

            // This local intent shadows the activity's own, so from here on the original extras
            // have to be read through getIntent().
            val intent=Intent()
            intent.action = packageName + ".pushreceiver"
            intent.putExtra("url",remindUrl)
            intent.putExtra("json",json.toString())
            // PushReceiver routes a running app by these two extras.
            intent.putExtra("smsType",getIntent().getStringExtra("sms_type"))
            intent.putExtra("sessionId",getIntent().getStringExtra("sessionId"))
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            intent.setClassName(packageName, "com.td.ispirit2019.pushreceiver.PushReceiver")
            intent.component = ComponentName(packageName, "com.td.ispirit2019.pushreceiver.PushReceiver")
            sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // finish runs whether or not the broadcast was sent, so this screen does not stay open.
        finish()
    }
}
