/*
 * Draws a small pill-shaped page indicator: a track rounded rectangle with a slider rounded
 * rectangle painted over it. init fixes the pixel size from 49dp by 4dp and sets up both
 * rectangles. pageSize then widens the track to full width or leaves it at half, and progress
 * moves the half-width slider along it. Each setter updates the rectangles first and then calls
 * invalidate, so onDraw only paints what they hold.
 */
package com.td.ispirit2019.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.td.core.util.ScreenUtil

class HomeIndicatorView : View {

    /**
     * Pixel size taken from dp in init; both setters and onMeasure read these values.
     */
    var viewWidth: Float = 0f
    var viewHeight: Float = 0f

    /**
     * One page gives a half-width track that the slider exactly covers; any other count gives the
     * full-width track.
     */
    var pageSize: Int = 1
        set(value) {
            field = value
            if (value == 1) {
                roundRect.right = viewWidth / 2
            } else {
                roundRect.right = viewWidth
            }
            invalidate()
        }

    val roundRect: RectF = RectF()
    val paint: Paint = Paint()

    val sliderRoundRect: RectF = RectF()
    val slidePaint: Paint = Paint()

    /**
     * Ignored while pageSize is 1, with no redraw. Otherwise the slider keeps half the width and
     * its left edge moves by progress times half the width: with viewWidth 98, progress 0.5 puts
     * it at 24.5 to 73.5.
     */
    var progress = 0f
        set(value) {
            field = value
            if (pageSize != 1) {
                when (progress) {
                    0f -> {
                        sliderRoundRect.left = 0f
                        sliderRoundRect.right = viewWidth / 2
                    }
                    1f -> {
                        sliderRoundRect.left = viewWidth / 2
                        sliderRoundRect.right = viewWidth
                    }
                    else -> {
                        sliderRoundRect.left = viewWidth / 2 * progress
                        sliderRoundRect.right = viewWidth / 2 + viewWidth / 2 * progress
                    }
                }
                sliderRoundRect.top = 0f
                sliderRoundRect.bottom = viewHeight
                invalidate()
            }
        }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        viewWidth = ScreenUtil.dp2px(context, 49f).toFloat()
        viewHeight = ScreenUtil.dp2px(context, 4f).toFloat()

        roundRect.left = 0f
        roundRect.top = 0f

        if (pageSize == 1) {
            roundRect.right = viewWidth / 2
        } else {
            roundRect.right = viewWidth
        }

        roundRect.bottom = viewHeight

        paint.color = Color.parseColor("#eff2fc")
        paint.style = Paint.Style.FILL

        slidePaint.color = Color.parseColor("#188cf9")
        paint.style = Paint.Style.FILL

        sliderRoundRect.left = 0f
        sliderRoundRect.top = 0f
        sliderRoundRect.right = viewWidth / 2
        sliderRoundRect.bottom = viewHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The track is drawn first so the slider lies on top of it.
        canvas.drawRoundRect(roundRect, 90 / 2f, 90 / 2f, paint)
        canvas.drawRoundRect(sliderRoundRect, 90 / 2f, 90 / 2f, slidePaint)
    }

    /**
     * Size comes from viewWidth and viewHeight alone; the incoming specs are not read.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(viewWidth.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight.toInt(), MeasureSpec.EXACTLY)
        )
    }
}
