/*
 * Draws two translucent wave bands in one color, each slid horizontally by its own offset.
 * onSizeChanged rebuilds both paths from the new size, and the translateX and translate40X setters
 * request a redraw. onDraw then paints each path under its own saved and restored translation. The
 * second band mirrors the first vertically, with crests where the first has troughs, and is drawn
 * at a lower alpha.
 */
package com.td.ispirit2019.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    val paint by lazy {
        Paint()
    }

    val path by lazy {
        Path()
    }

    val paint40 by lazy {
        Paint()
    }

    val path40 by lazy {
        Path()
    }

    /**
     * Each path spans from -width to width, so any offset from 0 to width keeps the whole view
     * covered.
     */
    var translateX = 0f
        set(value) {
            field = value
            invalidate()
        }

    var translate40X = 0f
        set(value) {
            field = value
            invalidate()
        }

    // Each wave covers two view widths (from -width to width) so it can be shifted horizontally
    private fun initPath() {
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 10f
        paint.color = Color.parseColor("#0e86fe")
        paint.alpha = 60

        // With height 200 the centre line is at 100 and the control points sit 50 above or below
        // it, so crests and troughs peak 25 from the centre.
        val centerY = height / 2f
        val childHeight = height / 4f
        // Both paths are reset because onSizeChanged can run more than once, and the new shapes
        // would otherwise be appended to the old ones.
        path.reset()
        path40.reset()
        // A moveTo before each arc starts a new contour, and FILL closes every contour, so each
        // span becomes an upward arc followed by a downward arc joined to the bottom edge.
        path.moveTo(-width.toFloat(), centerY)
        // width / 4 is integer division before the multiply, so a width of 402 gives a control x
        // of -300, not -301.5.
        path.quadTo(
            -width / 4 * 3f,
            childHeight,
            -width / 2f,
            centerY
        )
        path.moveTo(-width / 2f, centerY)
        path.quadTo(
            -width / 4f,
            centerY + childHeight,
            0f,
            centerY
        )
        path.lineTo(0f, height.toFloat())
        path.lineTo(-width.toFloat(), height.toFloat())
        path.lineTo(-width.toFloat(), centerY)

        path.moveTo(0f, centerY)
        path.quadTo(
            width / 4f,
            childHeight,
            width / 2f,
            centerY
        )
        path.moveTo(width / 2f, centerY)
        path.quadTo(
            width / 4 * 3f,
            centerY + childHeight,
            width.toFloat(),
            centerY
        )
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.lineTo(0f, centerY)

        paint40.style = Paint.Style.FILL
        paint40.strokeWidth = 10f
        paint40.color = Color.parseColor("#0e86fe")
        paint40.alpha = 40

        path40.moveTo(-width.toFloat(), centerY)
        path40.quadTo(
            -width / 4 * 3f,
            centerY + childHeight,
            -width / 2f,
            centerY
        )
        path40.moveTo(-width / 2f, centerY)
        path40.quadTo(
            -width / 4f,
            childHeight,
            0f,
            centerY
        )
        path40.lineTo(0f, height.toFloat())
        path40.lineTo(-width.toFloat(), height.toFloat())
        path40.lineTo(-width.toFloat(), centerY)

        path40.moveTo(0f, centerY)
        path40.quadTo(
            width / 4f,
            centerY + childHeight,
            width / 2f,
            centerY
        )
        path40.moveTo(width / 2f, centerY)
        path40.quadTo(
            width / 4 * 3f,
            childHeight,
            width.toFloat(),
            centerY
        )
        path40.lineTo(width.toFloat(), height.toFloat())
        path40.lineTo(0f, height.toFloat())
        path40.lineTo(0f, centerY)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initPath()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // save and restore keep each translation local, so the two offsets never add up.
        canvas.save()
        canvas.translate(translateX, 0f)
        canvas.drawPath(path, paint)
        canvas.restore()

        canvas.save()
        canvas.translate(translate40X, 0f)
        canvas.drawPath(path40, paint40)
        canvas.restore()
    }
}
