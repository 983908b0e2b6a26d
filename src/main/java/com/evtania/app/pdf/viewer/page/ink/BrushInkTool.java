/*
 * Brush pen that thins its stroke as the finger speeds up. Each move draws a segment from the last
 * point to the new one, with a width computed from distance over elapsed time and smoothed against
 * the previous width. Position, time and width carry from one event to the next, so a stroke must
 * begin with ACTION_DOWN.
 */
package com.evtania.app.pdf.viewer.page.ink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

/**
 * 毛笔：以二次曲线连接触摸点，移动越快笔画越细（不小于笔宽的一半）
 */
public class BrushInkTool extends InkTool {

    /**
     * Weight kept from the previous width; 0.6 means each new segment moves only 40% of the way
     * toward its target width.
     */
    private static final float VELOCITY_FILTER = 0.6f;

    private float lastX;
    private float lastY;
    private long lastTime;
    private float lastWidth;
    private boolean drawing;

    public BrushInkTool(Context context, Paint paint) {
        super(context, paint);
    }

    @Override
    public ToolType getToolType() {
        return ToolType.BRUSH;
    }

    private float widthFor(float distance, long elapsed) {
        float base = Math.max(1f, paint.getStrokeWidth());
        if (elapsed <= 0) {
            return base;
        }
        // Speed is in pixels per millisecond. With base 8, a 10 px move in 5 ms gives speed 2 and
        // target 8/3 ≈ 2.67, which is raised to the 4 px floor; smoothing against a last width of
        // 8 gives 8 × 0.6 + 4 × 0.4 = 6.4.
        float velocity = distance / elapsed;
        float width = base / (1f + velocity);
        width = Math.max(base / 2f, Math.min(base, width));
        return lastWidth <= 0 ? width : lastWidth * VELOCITY_FILTER + width * (1 - VELOCITY_FILTER);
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
                lastTime = event.getEventTime();
                // Each stroke starts at full width, so the first segments taper down from the pen
                // width instead of jumping thin.
                lastWidth = Math.max(1f, paint.getStrokeWidth());
                Paint dot = new Paint(currentPaint());
                dot.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, dot.getStrokeWidth() / 2f, dot);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    return false;
                }
                // Draws the batched historical points in order before the current one, so fast
                // moves keep their shape instead of becoming one long chord.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    strokeTo(canvas, event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i));
                }
                strokeTo(canvas, x, y, event.getEventTime());
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    strokeTo(canvas, x, y, event.getEventTime());
                }
                drawing = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                return true;
            default:
                return false;
        }
    }

    private void strokeTo(Canvas canvas, float x, float y, long time) {
        float distance = (float) Math.hypot(x - lastX, y - lastY);
        Paint strokePaint = new Paint(currentPaint());
        // In eraser mode the width is left as the eraser's own, and lastWidth is not updated.
        if (!isEraserActivated()) {
            lastWidth = widthFor(distance, time - lastTime);
            strokePaint.setStrokeWidth(lastWidth);
        }
        Path path = new Path();
        path.moveTo(lastX, lastY);
        // Using the start point as the control point runs the path from the last point to the
        // midpoint and then a line to the new point.
        path.quadTo(lastX, lastY, (lastX + x) / 2f, (lastY + y) / 2f);
        path.lineTo(x, y);
        canvas.drawPath(path, strokePaint);
        lastX = x;
        lastY = y;
        lastTime = time;
    }

    @Override
    public void clear() {
        drawing = false;
        // Setting lastWidth to 0 makes widthFor skip smoothing on the next computed width.
        lastWidth = 0;
    }
}
