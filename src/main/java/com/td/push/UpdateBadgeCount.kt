package com.td.push

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.td.core.ext.getMMKVInt
import com.td.core.ext.putMMKVInt

/**
 * The launcher badge on OPPO phones: a pushed message adds one to the unread count, as the Huawei and
 * Honor services do.
 */
object UpdateBadgeCount {

    fun updateNum(context: Context) {
        try {
            val count = getMMKVInt("unread_count") + 1
            putMMKVInt("unread_count", count)
            val extras = Bundle()
            extras.putInt("app_badge_count", count)
            context.contentResolver.call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
