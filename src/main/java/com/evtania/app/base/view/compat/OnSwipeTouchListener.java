/*
 * Turns fling gestures on a view into four direction callbacks. onTouch feeds every event to a
 * GestureDetector, and its onFling picks the dominant axis and checks distance and speed.
 * Subclasses override the handle methods. The defaults return false, so a swipe nobody handles is
 * not consumed.
 */
package com.evtania.app.base.view.compat;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 识别视图上的滑动方向，交给 handleSwipe* 处理；返回 true 表示已处理
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Minimum travel in pixels along the dominant axis. The speed on that axis must also exceed
     * 100 pixels per second.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouch report it consumed, so the view
                // keeps receiving the move and up events a fling needs.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event may be null when the detector did not see the gesture's down event;
                // no swipe is reported then.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Horizontal wins only when strictly larger, and equal travel is judged as
                // vertical. For example, diffX 150, diffY 40 and velocityX 300 give a right swipe.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        return diffX > 0 ? handleSwipeRight() : handleSwipeLeft();
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Screen y grows downward, so a positive diffY is a swipe toward the bottom.
                    return diffY > 0 ? handleSwipeBottom() : handleSwipeTop();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public boolean handleSwipeLeft() {
        return false;
    }

    public boolean handleSwipeRight() {
        return false;
    }

    public boolean handleSwipeTop() {
        return false;
    }

    public boolean handleSwipeBottom() {
        return false;
    }
}
