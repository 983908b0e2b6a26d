package com.td.ispirit2019.chat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * An ImageSpan whose drawable is centred on the text line instead of sitting on the baseline,
 * so small icons line up with the quoted text beside them.
 */
class CenterAlignImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        val fm = paint.fontMetricsInt
        // Middle of the glyphs (ascent..descent around the baseline y) minus half the icon height.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
