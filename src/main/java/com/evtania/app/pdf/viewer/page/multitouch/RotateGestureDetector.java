/*
 * Measures two-finger rotation as the change in angle of the line from pointer 0 to pointer 1
 * between accepted MOVE events. A rotation starts only when a second pointer arrives. Any finger
 * lifting, UP or CANCEL ends it, and onRotateEnd is called only if the rotation had begun.
 */
package com.evtania.app.pdf.viewer.page.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 双指旋转手势：报告两指连线相对上一次的转角（度）
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final Context context;
    private final OnRotateGestureListener listener;
    private boolean inProgress;
    private double lastAngle;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the angle in radians from atan2 of the vector from pointer 0 to pointer 1, so only
     * the first two pointer indices count.
     */
    private static double angleOf(MotionEvent event) {
        return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second pointer starts a rotation; a third finger does
                // not restart it.
                if (event.getPointerCount() == 2) {
                    lastAngle = angleOf(event);
                    rotationDegreesDelta = 0;
                    inProgress = listener.onRotateBegin(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress || event.getPointerCount() < 2) {
                    return false;
                }
                double angle = angleOf(event);
                // The delta is last angle minus current angle, in degrees. A lastAngle of 0.10 rad
                // and an angle of 0.05 rad give about +2.86.
                rotationDegreesDelta = (float) Math.toDegrees(lastAngle - angle);
                // When onRotate returns false, lastAngle stays put, so later deltas are measured
                // from the last accepted angle.
                if (listener.onRotate(this)) {
                    lastAngle = angle;
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onRotateEnd(this);
                }
                inProgress = false;
                return true;
            default:
                return false;
        }
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public Context getContext() {
        return context;
    }
}
