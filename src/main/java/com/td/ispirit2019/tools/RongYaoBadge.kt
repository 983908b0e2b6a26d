/*
 * Sets the app icon badge count on Honor, Huawei and MIUI launchers. setBadgeNum sends a
 * change_badge call with the package, the entry activity class and the count to the Honor launcher
 * provider, then to the Huawei one. setXMBadgeNum takes its count from the MMKV key "unread_count"
 * and chooses a notification-based path by MIUI version.
 */
package com.td.ispirit2019.tools

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.td.core.ext.getMMKVInt
import com.td.tdcore.R
import java.lang.reflect.InvocationTargetException

/**
 * @brief 荣耀角标工具类
 */
object RongYaoBadge {


    fun setBadgeNum(context: Context?, num: Int) {

        try {
            // setRongYao catches its own exceptions, so a failing Honor call does not stop the
            // Huawei call below.
            setRongYao(context, num)

            //华为角标
            val obj = Bundle()
            obj.putString("package", "com.td.ispirit_hw")
            obj.putString(
                "class",
                "com.td.ispirit2019.ui.view.activity.WelcomeActivity"
            ); // 当前账号在此“Launcher”中对应的入口activity名
            obj.putInt("badgenumber", num)
            // With a null context, the ?. chain skips the call entirely.
            context?.contentResolver?.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge",
                null,
                obj
            )

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    fun setRongYao(context: Context?, num: Int) {
        //荣耀
        try {
            val obj = Bundle()
            obj.putString("package", "com.td.ispirit_hw")
            obj.putString(
                "class",
                "com.td.ispirit2019.ui.view.activity.WelcomeActivity"
            ); // 当前账号在此“Launcher”中对应的入口activity名
            obj.putInt("badgenumber", num)
            context?.contentResolver?.call(
                Uri.parse("content://com.hihonor.android.launcher.settings/badge/"),
                "change_badge",
                null,
                obj
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 小米
     */
    @Throws(
        ClassNotFoundException::class,
        InstantiationException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
        NoSuchFieldException::class
    )
    fun setXMBadgeNum(
        context: Context, channelId: String
    ) {

        val sysClass = Class.forName("android.os.SystemProperties")
        // The property getter is invoked on an instance built from the first declared constructor,
        // which is first made accessible.
        val sysConstructor = sysClass.declaredConstructors[0]
        sysConstructor.isAccessible = true;

        val sysOb = sysConstructor.newInstance();
        val getMethod = sysClass.getMethod("get", String::class.java, String::class.java)

        val miuiVersionCode =
            getMethod.invoke(sysOb, "ro.miui.ui.version.code", "").toString()
        // An empty or non-numeric version code makes toInt throw NumberFormatException, which is
        // not caught here and reaches the caller.
        if (miuiVersionCode.toInt() >= 12) {
            // On version 12 or later, devices below API 26 get no badge update at all.
            if (Build.VERSION.SDK_INT >= 26) {

                val notification =
                    Notification.Builder(context, channelId).setSmallIcon(R.drawable.icon)
                        .setNumber(getMMKVInt("unread_count"))
                        .build()
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The count travels on a notification that is posted with id 0 and cancelled
                // straight after.
                notificationManager.notify(0, notification)
                notificationManager.cancel(0)
            }
        } else {

            val notification = Notification.Builder(context).build()
            // For older MIUI, the count is set by reflection, calling setMessageCount on the
            // notification's extraNotification field.
            val extraNotificationField = notification.javaClass.getDeclaredField("extraNotification")
            val extraNotification = extraNotificationField[notification]
            val method =
                extraNotification.javaClass.getDeclaredMethod("setMessageCount", Int::class.java)
            method.invoke(extraNotification, getMMKVInt("unread_count"))
        }
    }
}
