/*
 * Keeps touches on a view from reaching the views and pages beneath it.
 */
package com.evtania.app.pdf.viewer.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截视图上的触摸事件，使其不传递到下层的页面
 */
public class ViewDisallowTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true consumes every event, so nothing behind the view gets the gesture.
        return true;
    }
}
