package com.td.ispirit2019.chat.chatview.baseview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical gap between chat rows. space is in dp; the first row also gets it above, so the list
 * does not start flush against the header.
 */
class ChatSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val px = (space * view.resources.displayMetrics.density + 0.5f).toInt()
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = px
        }
        outRect.bottom = px
    }
}
