package com.td.core.util

import android.content.Context
import android.content.res.Resources

/**
 * Screen size and unit conversion. A null context falls back to the system's display metrics.
 */
object ScreenUtil {

    private fun metrics(context: Context?) =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    /**
     * 屏幕宽度(px)
     */
    fun getScreenWidth(context: Context?): Int {
        return metrics(context).widthPixels
    }

    /**
     * 屏幕高度(px)
     */
    fun getScreenHeight(context: Context?): Int {
        return metrics(context).heightPixels
    }

    /**
     * 屏幕密度(每dp的px数, 如 3.0)
     */
    fun getScreenDensity(context: Context?): Float {
        return metrics(context).density
    }

    /**
     * dp转px, rounded to the nearest pixel
     */
    fun dp2px(context: Context?, dpValue: Float): Int {
        return (dpValue * getScreenDensity(context) + 0.5f).toInt()
    }

    fun dp2px(context: Context?, dpValue: Int): Int = dp2px(context, dpValue.toFloat())

    /**
     * sp转px, with the user's font scale
     */
    fun sp2px(context: Context?, spValue: Float): Int {
        return (spValue * metrics(context).scaledDensity + 0.5f).toInt()
    }
}
