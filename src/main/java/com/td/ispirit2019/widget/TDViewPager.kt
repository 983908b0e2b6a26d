/*
 * Extends ViewPager so swiping can be turned off at runtime; both touch handlers share the same
 * guard and fall back to false if the superclass throws.
 */
package com.td.ispirit2019.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class TDViewPager : ViewPager {

    /**
     * When false, the pager neither intercepts nor consumes touches, so they go to its children or
     * its parent.
     */
    var tdEnable = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Touches are ignored while paging is disabled or the pager is empty
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return if (!tdEnable || currentItem == 0 && childCount == 0) false else super.onTouchEvent(ev)
        } catch (ignore: Exception) {}
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return if (!tdEnable || currentItem == 0 && childCount == 0) false else super.onInterceptTouchEvent(ev)
        } catch (ignore: Exception) {}
        return false
    }
}
