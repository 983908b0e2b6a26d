/*
 * Base for touch listeners that move the float window. Binding stores the window and attaches this
 * listener to the builder's content view. Subclasses read and write the position through the
 * builder's absolute coordinates.
 */
package com.td.ispirit2019.widget.floatwindow.draggable

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.td.ispirit2019.widget.floatwindow.FloatWindow
import com.td.ispirit2019.widget.floatwindow.FloatWindowImpl

/**
 * 悬浮窗的拖动方式：绑定到悬浮窗后接管其内容视图的触摸事件。
 * 子类在 onTouch 里决定位置，用 updateLocation 移动窗口。
 */
abstract class BaseDraggable : View.OnTouchListener {

    protected var floatWindow: FloatWindowImpl? = null

    @SuppressLint("ClickableViewAccessibility")
    fun bindingFloatWindow(floatWindow: FloatWindowImpl) {
        this.floatWindow = floatWindow
        // If the builder has no content view at binding time, no listener is attached.
        FloatWindow.builder.contentView?.setOnTouchListener(this)
    }

    /**
     * 把窗口左上角移到 (x, y)，越界由悬浮窗自己收回屏幕内。
     */
    protected fun updateLocation(x: Int, y: Int) {
        FloatWindow.builder.setAbsoluteXY(x, y)
        // The new position is stored on the builder first, then notifyDataChange is called on the
        // bound window. If no window is bound, only the stored coordinates change.
        floatWindow?.notifyDataChange()
    }

    protected fun currentX(): Int = FloatWindow.builder.absoluteXY.first

    protected fun currentY(): Int = FloatWindow.builder.absoluteXY.second

    abstract override fun onTouch(v: View, event: MotionEvent): Boolean
}
