/*
 * Moves the float window with the finger once the drag passes the touch slop. The offset is
 * measured in raw screen coordinates from where the finger and the window were at touch down.
 */
package com.td.ispirit2019.widget.floatwindow.draggable

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * 跟手拖动：按下后移动超过系统的触摸阈值才算拖动，拖动时不触发点击。
 */
class MovingDraggable : BaseDraggable() {

    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0
    private var startY = 0
    private var moving = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = currentX()
                startY = currentY()
                moving = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                // With a slop of 16 px, a 10 px wobble still counts as a tap. Once the drag passes
                // 16 px, the window follows the full offset from the start, not just the part
                // beyond the slop.
                if (!moving && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    moving = true
                }
                if (moving) {
                    updateLocation(startX + dx.toInt(), startY + dy.toInt())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 拖动结束时吃掉这次抬起，避免当成点击
                return moving
            }
        }
        // While not dragging, false passes the event on to the content view, so its click handling
        // still sees a tap.
        return moving
    }
}
