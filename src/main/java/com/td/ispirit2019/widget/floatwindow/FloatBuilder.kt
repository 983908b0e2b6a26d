/*
 * Holds what a floating view is built from: the view, its top-left pixel offset and an optional
 * drag handler, each set by a setter that returns this builder so calls can chain.
 */
package com.td.ispirit2019.widget.floatwindow

import android.view.View
import com.td.ispirit2019.widget.floatwindow.draggable.BaseDraggable

class FloatBuilder {

    internal var contentView: View? = null

    internal var absoluteXY: Pair<Int, Int> = Pair(0, 0)

    internal var draggable: BaseDraggable? = null

    fun setContentView(view: View): FloatBuilder {
        this.contentView = view
        return this
    }

    fun setAbsoluteXY(x: Int, y: Int): FloatBuilder {
        absoluteXY = Pair(x, y)
        return this
    }


    fun setDraggable(draggable: BaseDraggable): FloatBuilder {
        this.draggable = draggable
        return this
    }

}
