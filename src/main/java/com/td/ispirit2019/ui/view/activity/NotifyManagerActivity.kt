/*
 * Shows a switch for chat message notifications, backed by the MMKV boolean chat_need_noity, which
 * reads as true when unset. The icon is set from the stored value on creation, and each tap writes
 * the opposite value and swaps the icon.
 */
package com.td.ispirit2019.ui.view.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.td.core.ext.getMMKVBool
import com.td.core.ext.putMMKVBool
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit_hw.R

class NotifyManagerActivity : BaseWaterMarkActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify_manager)
        findViewById<AppCompatImageView>(R.id.notify_back).setOnClickListener { finish() }
        // Because the default is true, a user who has never tapped the switch sees it on.
        if (getMMKVBool(this, "chat_need_noity", true)) {
            findViewById<AppCompatImageView>(R.id.chat_message_notify).setImageResource(R.mipmap.toggle_select_icon)
        } else {
            findViewById<AppCompatImageView>(R.id.chat_message_notify).setImageResource(R.mipmap.toggle_unselect_icon)
        }
        // Toggle chat message notifications
        findViewById<AppCompatImageView>(R.id.chat_message_notify).setOnClickListener {
            // The stored value is read again on every tap instead of being kept in a field, so the
            // store and the icon stay in step.
            if (getMMKVBool(this, "chat_need_noity", true)) {
                putMMKVBool(this, "chat_need_noity", false)
                findViewById<AppCompatImageView>(R.id.chat_message_notify).setImageResource(R.mipmap.toggle_unselect_icon)
            } else {
                putMMKVBool(this, "chat_need_noity", true)
                findViewById<AppCompatImageView>(R.id.chat_message_notify).setImageResource(R.mipmap.toggle_select_icon)
            }

        }
    }
}
