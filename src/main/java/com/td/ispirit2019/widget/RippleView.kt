package com.td.ispirit2019.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 语音助手聆听时的水波纹：从中心不断向外扩散、逐渐变淡的圆环。
 */
class RippleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#2B7CFF")
    }
    private val duration = 2000L
    private val rippleCount = 3
    private var startTime = 0L
    private var running = false

    fun startRipple() {
        if (running) return
        running = true
        startTime = System.currentTimeMillis()
        postInvalidateOnAnimation()
    }

    fun stopRipple() {
        running = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!running) return
        val maxRadius = Math.min(width, height) / 2f
        val elapsed = System.currentTimeMillis() - startTime
        for (i in 0 until rippleCount) {
            // 每个环错开 1/rippleCount 个周期
            val fraction = ((elapsed + i * duration / rippleCount) % duration).toFloat() / duration
            paint.alpha = ((1 - fraction) * 120).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * fraction, paint)
        }
        postInvalidateOnAnimation()
    }

    override fun onDetachedFromWindow() {
        running = false
        super.onDetachedFromWindow()
    }
}
