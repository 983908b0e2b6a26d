/*
 * Draws a thin grey line under every menu row except the last. getItemOffsets reserves
 * dividerHeight below those rows and onDraw paints into that gap, so both must use the same
 * position test.
 */
package com.td.ispirit2019.ui.view.webview.actionsheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.td.core.util.ScreenUtil

/**
 * 右上角菜单（actionSheet）各项之间的细分隔线，最后一项下面不画。
 */
class RightMenuDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Never less than 1 px, even where 0.5dp converts to 0.
     */
    private val dividerHeight = Math.max(1, ScreenUtil.dp2px(context, 0.5f))
    private val paint = Paint().apply {
        color = 0xFFE5E5E5.toInt()
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 3 items, positions 0 and 1 get the gap; position 2 and a detached view at -1 get
        // none.
        if (position in 0 until count - 1) {
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Same rule as getItemOffsets: skips detached views and the last item.
            if (position < 0 || position >= count - 1) continue
            // The line starts at the child's bottom edge, which is inside the reserved gap.
            val top = child.bottom.toFloat()
            c.drawRect(left, top, right, top + dividerHeight, paint)
        }
    }
}
