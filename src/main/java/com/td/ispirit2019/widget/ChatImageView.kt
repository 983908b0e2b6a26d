/*
 * Clips the image to a rounded rectangle before the normal image drawing runs. The path is rebuilt
 * on every draw from the current size: straight edges joined by quadratic curves at each corner.
 */
package com.td.ispirit2019.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 即时通讯：绘制圆角矩形
 */
class ChatImageView: AppCompatImageView {

    val path = Path()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {

        val r = 12f

        // The same Path is reused across draws, so it must be reset first.
        path.reset()
        path.moveTo(r, 0f)
        path.lineTo(width - r, 0f)

        path.quadTo(width.toFloat(), 0f, width.toFloat(), r)
        path.lineTo(width.toFloat(), height - r)

        path.quadTo(width.toFloat(), height.toFloat(), width - r, height.toFloat())
        path.lineTo(r, height.toFloat())

        path.quadTo(0f, height.toFloat(), 0f, height - r)
        path.lineTo(0f, r)

        path.quadTo(0f, 0f, r, 0f)
        // The clip must come before super.onDraw; drawing first would leave the corners square.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
