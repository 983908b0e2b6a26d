/*
 * Pen that draws uniform-width straight lines between successive touch points, including batched
 * historical points. The last point carries across events, so ACTION_DOWN must come first; later
 * events without it are ignored.
 */
package com.evtania.app.pdf.viewer.page.ink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 钢笔：以等宽的直线段连接触摸点
 */
public class LinearInkTool extends InkTool {

    private float lastX;
    private float lastY;
    private boolean drawing;

    public LinearInkTool(Context context, Paint paint) {
        super(context, paint);
    }

    @Override
    public ToolType getToolType() {
        return ToolType.LINEAR;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, Canvas canvas) {
        if (canvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                lastX = x;
                lastY = y;
                // With the stroke paint's round cap, the point shows as a dot the width of the
                // pen, so a tap leaves a mark.
                canvas.drawPoint(x, y, currentPaint());
                return true;
            case MotionEvent.ACTION_MOVE:
            // UP shares the MOVE path, so the final position is drawn before the stroke ends.
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return false;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    lineTo(canvas, event.getHistoricalX(i), event.getHistoricalY(i));
                }
                lineTo(canvas, x, y);
                // drawing is cleared only on UP, so later MOVE events without a new DOWN return
                // false.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    drawing = false;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                return true;
            default:
                return false;
        }
    }

    private void lineTo(Canvas canvas, float x, float y) {
        canvas.drawLine(lastX, lastY, x, y, currentPaint());
        lastX = x;
        lastY = y;
    }

    @Override
    public void clear() {
        drawing = false;
    }
}
