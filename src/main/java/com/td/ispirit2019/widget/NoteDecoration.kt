package com.td.ispirit2019.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 便签颜色列表的间距：每项四周留 6dp。
 */
class NoteDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (6 * view.resources.displayMetrics.density).toInt()
        outRect.set(space, space, space, space)
    }
}
