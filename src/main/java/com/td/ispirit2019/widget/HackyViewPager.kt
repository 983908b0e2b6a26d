/*
 * Passes touch interception and handling to ViewPager, but turns an IllegalArgumentException from
 * either into false, so the pager ignores that event.
 */
package com.td.ispirit2019.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 图片预览用的 ViewPager：页里的缩放视图多指操作时，ViewPager 拦截触摸会抛
 * IllegalArgumentException（pointerIndex out of range），这里吞掉这种异常。
 */
class HackyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Returning false lets the child keep the gesture instead of the pager taking it.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
