/*
 * Draws a grey ring, then a blue arc covering the progress percentage of it starting from the top,
 * then the percentage text centred inside. setProgress either jumps to a clamped value or animates
 * to it. Any running animator is cancelled on a new call and on detach.
 */
package com.td.ispirit2019.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度（0..100），中间显示百分比；用于文件下载等进度。
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0
    private var animator: ValueAnimator? = null
    private val strokeWidth = 4 * resources.displayMetrics.density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#E5E5E5")
        strokeWidth = this@CircleProgressView.strokeWidth
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#2B7CFF")
        strokeWidth = this@CircleProgressView.strokeWidth
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private val rect = RectF()

    /**
     * @param progress 0..100
     * @param duration 过渡动画时长（毫秒），0 表示直接跳到该进度
     */
    fun setProgress(progress: Int, duration: Int) {
        // Out-of-range values are clamped: 130 becomes 100 and -5 becomes 0.
        val target = progress.coerceIn(0, 100)
        // The running animation is cancelled first, so two animators never write progress at the
        // same time.
        animator?.cancel()
        if (duration <= 0) {
            this.progress = target
            invalidate()
            return
        }
        // The animation starts from the value currently shown, so an interrupted animation
        // continues from where it stopped.
        animator = ValueAnimator.ofInt(this.progress, target).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                this@CircleProgressView.progress = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    fun getProgress(): Int = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width, height).toFloat()
        val half = strokeWidth / 2
        // Insetting by half the stroke keeps the whole stroke inside the square. For a 100×60 view
        // at density 2 (stroke 8), the ring rect spans x 24..76 and y 4..56.
        val left = (width - size) / 2 + half
        val top = (height - size) / 2 + half
        rect.set(left, top, left + size - strokeWidth, top + size - strokeWidth)
        canvas.drawArc(rect, 0f, 360f, false, backPaint)
        // The sweep starts at -90 degrees, the top, and runs clockwise; at progress 25 it covers
        // 90 degrees.
        canvas.drawArc(rect, -90f, 360f * progress / 100, false, progressPaint)
        // Subtracting the mean of descent and ascent centres the glyph box vertically on the
        // view's middle.
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText("$progress%", width / 2f, baseline, textPaint)
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops update callbacks from changing progress and invalidating a view that is
        // no longer attached.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
