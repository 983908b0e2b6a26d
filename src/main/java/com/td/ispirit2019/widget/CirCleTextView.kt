/*
 * Paints a red shape behind the text, then lets the normal text drawing run on top. One character
 * or none gets a circle; longer text gets a pill-shaped rounded rectangle.
 */
package com.td.ispirit2019.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 即时通讯：圆形/圆角 文本控件
 */
class CirCleTextView(context: Context, attrs: AttributeSet?):
    AppCompatTextView(context, attrs) {

    private val paint = Paint()
    
    val roundRect = RectF()

    init {
        paint.color = Color.RED
    }

    override fun onDraw(canvas: Canvas) {
        val width = this.width
        val height = this.height
        if (text.length < 2) {
            // Radius is half the width minus 8, so the circle sits inside the view; its height is
            // not considered.
            canvas.drawCircle(width / 2f, height / 2f, width / 2f - 8, paint)
        } else {
            roundRect.apply {
                this.left = 0f
                // Rounded rectangle spans the full width, inset 3 from top and bottom; the 50
                // radius gives rounded ends.
                this.top = 3f
                this.right = width.toFloat()
                this.bottom = height - 3f

            }
            canvas.drawRoundRect(roundRect, 50f, 50f, paint)

        }
        super.onDraw(canvas)
    }

    /**
     * Exposes the shared paint so callers can change the shape's color.
     */
    public val paint_2: Paint
        get() = paint
}
