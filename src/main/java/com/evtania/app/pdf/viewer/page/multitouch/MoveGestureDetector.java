/*
 * Turns raw touch events into a drag of the centroid of all pointers that are down. onTouchEvent
 * must receive every event of a gesture in order. DOWN resets the state and asks the listener
 * whether to start. Pointer changes rebase the centroid. Each MOVE stores the centroid shift in
 * focusDelta for the listener to read. UP or CANCEL ends the drag.
 */
package com.evtania.app.pdf.viewer.page.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 拖动手势：跟踪所有触点的中心，每次移动报告中心的位移（getFocusDelta）
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final Context context;
    private final OnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private PointF lastFocus;
    private boolean inProgress;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Averages the pointers that stay down. On ACTION_POINTER_UP the lifting pointer is still in
     * the event, so its index is skipped and the centroid leaves it out.
     */
    private static PointF focusOf(MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // If every pointer was skipped, it falls back to the first pointer's position instead of
        // dividing by zero.
        return count == 0 ? new PointF(event.getX(), event.getY()) : new PointF(sumX / count, sumY / count);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastFocus = focusOf(event);
                focusDelta.set(0, 0);
                // If onMoveBegin returns false, inProgress stays false and MOVE events are ignored
                // until the next DOWN.
                inProgress = listener.onMoveBegin(this);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the centre jumps when a finger is added or lifted; start measuring from the new one
                lastFocus = focusOf(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress || lastFocus == null) {
                    return false;
                }
                PointF focus = focusOf(event);
                focusDelta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
                // lastFocus only advances when onMove returns true, so refused moves build up. For
                // example, centroid x goes 100, 103, 106 and the step to 103 is refused; the delta
                // reported at 106 is then 6.
                if (listener.onMove(this)) {
                    lastFocus = focus;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onMoveEnd(this);
                }
                // Cleared so that a stray MOVE before the next DOWN returns false.
                inProgress = false;
                lastFocus = null;
                return true;
            default:
                return false;
        }
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public Context getContext() {
        return context;
    }
}
