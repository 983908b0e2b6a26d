/*
 * Snap helper for RecyclerView. With START/TOP gravity it scrolls so the snapped item's leading
 * edge meets the start padding, and with END/BOTTOM so its trailing edge meets the end padding.
 * Any other gravity falls back to LinearSnapHelper's centering. findSnapView picks the first or
 * last visible item, or its neighbour when that item is more than half out of view.
 * calculateDistanceToFinalSnap then gives the scroll offset along the scrolling axis.
 */
package com.evtania.app.base.view.gravity;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动停下后把一项对齐到开头（START）或结尾（END）；其余取值对齐到中间
 */
public class GravitySnapHelper extends LinearSnapHelper {

    /**
     * Compared by equality, so combined flags such as START | CENTER_VERTICAL select centering.
     */
    private final int gravity;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    private boolean alignStart() {
        return gravity == Gravity.START || gravity == Gravity.TOP;
    }

    private boolean alignEnd() {
        return gravity == Gravity.END || gravity == Gravity.BOTTOM;
    }

    /**
     * Horizontal scrolling takes precedence, and a layout manager that scrolls neither way gets
     * the vertical helper.
     */
    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!alignStart() && !alignEnd()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper h = helper(layoutManager);
        // The sign gives the direction. For example, an item starting at -30 with start padding 0
        // gives -30, scrolling back 30 px to show it whole.
        int distance = alignStart()
                ? h.getDecoratedStart(targetView) - h.getStartAfterPadding()
                : h.getDecoratedEnd(targetView) - h.getEndAfterPadding();
        int[] out = new int[2];
        // Only the scrolling axis gets the distance; the other component stays 0.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Other layout managers lack first/last visible position lookups, so they keep the base
        // behavior.
        if (!(layoutManager instanceof LinearLayoutManager) || (!alignStart() && !alignEnd())) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int position = alignStart() ? lm.findFirstVisibleItemPosition() : lm.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            // Returns null when nothing is visible, such as on an empty list, so no snap happens.
            return null;
        }
        View child = lm.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        OrientationHelper h = helper(layoutManager);
        if (alignStart()) {
            // the first item is more than half hidden: snap to the next one
            boolean mostlyVisible = h.getDecoratedEnd(child) >= h.getDecoratedMeasurement(child) / 2
                    && h.getDecoratedEnd(child) > 0;
            // For example, a 200 px item whose end is at 80 gives 80 < 100, so the next item is
            // returned if one exists. The last item is kept even when mostly hidden.
            if (!mostlyVisible && position + 1 < lm.getItemCount()) {
                return lm.findViewByPosition(position + 1);
            }
        } else {
            // Compares the space left after the item's start within the total space to half its
            // size. For example, total 1000, start 920 and size 200 give 80 < 100, so the previous
            // item is chosen.
            boolean mostlyVisible = h.getTotalSpace() - h.getDecoratedStart(child) >= h.getDecoratedMeasurement(child) / 2;
            if (!mostlyVisible && position - 1 >= 0) {
                return lm.findViewByPosition(position - 1);
            }
        }
        return child;
    }
}
