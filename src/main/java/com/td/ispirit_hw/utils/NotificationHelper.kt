/*
 * Posts and removes a single ongoing call notification through the system NotificationManager,
 * using one fixed channel id and one fixed notification id. On API 26 and later the builder is
 * bound to CHANNEL_ID, so createNotificationChannel should run before showCallNotification.
 * cancelNotification removes what showCallNotification posted because both use NOTIFICATION_ID.
 * areNotificationsEnabled and requestNotificationPermission let a caller check the setting and
 * send the user to the app's notification settings page.
 */
package com.td.ispirit_hw.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import com.td.ispirit_hw.R

class NotificationHelper(private val context: Context) {

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val CHANNEL_ID = "call_channel"
    /**
     * Showing again with this same id replaces the posted notification instead of adding a second
     * one.
     */
    private val NOTIFICATION_ID = 1001

    fun areNotificationsEnabled() = notificationManager.areNotificationsEnabled()

    fun requestNotificationPermission() {
        // 跳转系统通知设置页（用户手动开启）
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }

    fun createNotificationChannel() {
        // Channels exist only from API 26, so on older versions nothing is created here and the
        // channel-less builder below is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "通话通知",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "语音通话状态通知"
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun showCallNotification(sessionId: String) {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        val notification = builder
            .setContentTitle("语音通话中")
            .setContentText("正在与张三进行语音通话")
            .setSmallIcon(R.mipmap.icon_man)
            .setOngoing(true) // 设置为持续通知，无法手动滑除
            .build()

        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }
}
