/*
 * Measures the soft keyboard height by watching a view's layout. On each global layout pass it
 * compares the root view height with the visible window frame and removes the status bar and, when
 * present, the navigation bar. Results over 200 px are stored in MMKV under "soft_input_height_2".
 * Navigation bar detection takes a Huawei path when the EMUI version property is set, and
 * otherwise scans the activity's decor view. System values come from framework resource
 * identifiers and from reflection on android.os.SystemProperties.
 */
package com.td.ispirit2019.tools

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.td.core.ext.putMMKVInt
import android.graphics.Rect
import java.lang.reflect.Method

/**
 * @brief 用于获取软键盘高度
 */
class InputHeightTool {
    companion object {
        private const val NAVIGATION = "navigationBarBackground"

        @SuppressLint("InternalInsetResource", "DiscouragedApi")
        fun getStatusBarHeight(context: Context): Int {
            // Looks up the framework dimen by name; 0 is returned when the identifier is not
            // found.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else 0
        }

        fun getInputHeight(myLayout: View?, context: Context) {
            if (myLayout == null) {
                return
            }
            // The listener stays attached and recomputes on every layout pass, so the stored value
            // follows the latest qualifying measurement.
            myLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                private var statusBarHeight = 0
                override fun onGlobalLayout() {
                    try {
                        val r = Rect()
                        myLayout.getWindowVisibleDisplayFrame(r)
                        // Root height minus visible frame height, e.g. 2340 − 1400 = 940 px while
                        // the keyboard covers the lower part of the window.
                        var heightDifference = (myLayout.rootView.height - (r.bottom - r.top))
                        if (heightDifference > 200) {
                            statusBarHeight = 0
                        }

                        try {
                            statusBarHeight = getStatusBarHeight(context)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }

                        // Continuing the example, an 80 px status bar and a 130 px navigation bar
                        // leave 730, which passes the 200 px check and is saved.
                        heightDifference -= statusBarHeight
                        if (isHuawei()) {
                            if (checkDeviceHasNavigationBarHuaWei(context)) {
                                val navigationBarHeight = getNavigationBarHeight(context)
                                heightDifference -= navigationBarHeight
                            }
                        } else {
                            // This branch requires context to be an Activity; otherwise the cast
                            // throws ClassCastException, the outer catch logs it and nothing is
                            // stored for that pass.
                            if (isNavigationBarExist(context as Activity)) {
                                val navigationBarHeight = getNavigationBarHeight(context)
                                heightDifference -= navigationBarHeight
                            }
                        }
                        // Differences of 200 px or less are not stored, so the previously saved
                        // height stays in place.
                        if (heightDifference > 200) {

                            this.putMMKVInt("soft_input_height_2", heightDifference) //将键盘高度存储起来

                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

        /**
         * 导航栏是否存在
         */
        fun isNavigationBarExist(activity: Activity): Boolean {
            try {
                val vp: ViewGroup = activity.window.decorView as ViewGroup
                // Only direct children of the decor view are checked; a child whose resource entry
                // name is navigationBarBackground counts as a present bar.
                for (i in 0 until vp.childCount) {
                    vp.getChildAt(i).context.packageName
                    if (vp.getChildAt(i).id != View.NO_ID && NAVIGATION == activity.resources.getResourceEntryName(vp.getChildAt(i).id)) {
                        return true
                    }
                }
            } catch (e: Resources.NotFoundException) {
                // A child id with no resource entry ends the scan here, and the method reports
                // false.
                e.printStackTrace()
            }
            return false
        }

        fun checkDeviceHasNavigationBarHuaWei(context: Context): Boolean {
            var hasNavigationBar = false
            val rs: Resources = context.resources
            // Starts from the framework's config_showNavigationBar flag; the system property and
            // setting below can override it.
            val id: Int = rs.getIdentifier("config_showNavigationBar", "bool", "android")
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id)
            }
            try {
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val m: Method = systemPropertiesClass.getMethod("get", String::class.java)
                val navBarOverride: String = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
                val navigationBarIsMin: Int = Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0)
                // A qemu.hw.mainkeys value of "1" or a navigationbar_is_min setting of 1 turns the
                // bar off, and "0" turns it on; any other value, or a reflection failure, keeps
                // the framework flag.
                if ("1" == navBarOverride || 1 == navigationBarIsMin) {
                    hasNavigationBar = false
                } else if ("0" == navBarOverride) {
                    hasNavigationBar = true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return hasNavigationBar
        }

        /**
         * 获取当前系统的导航栏高度
         */
        fun getNavigationBarHeight(context: Context): Int {
            val resources = context.resources
            val resourceId: Int = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android")
            // If the dimen is missing, the identifier is 0 and getDimensionPixelSize throws
            // Resources.NotFoundException; in getInputHeight that reaches the outer catch.
            return resources.getDimensionPixelSize(resourceId)
        }

        fun isHuawei(): Boolean {
            try {
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val m = systemPropertiesClass.getDeclaredMethod("get", String::class.java)
                // A non-empty EMUI version property marks the device as Huawei; an empty value or
                // any reflection failure gives false.
                val version: String = m.invoke(systemPropertiesClass, "ro.build.version.emui") as String
                if (!TextUtils.isEmpty(version)) {
                    return true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return false
        }
    }
}
