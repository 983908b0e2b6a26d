/*
 * Lets the finger draw strokes into an offscreen ARGB bitmap of the size given at construction.
 * The stroke in progress is kept as a Path drawn over the bitmap, and is drawn into the bitmap
 * when the finger lifts. getBitmap returns that same bitmap object, so later strokes or clear
 * change what a caller holds.
 */
package com.td.ispirit2019.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：手指在固定大小的透明画布上写字，getBitmap 取得所写内容，clear 清空重写。
 */
public class TuyaView extends View {

    private final Bitmap bitmap;
    private final Canvas bitmapCanvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Path path;
    private float lastX;
    private float lastY;

    public TuyaView(Context context, int width, int height) {
        super(context);
        // Sizes below 1 are raised to 1 because a bitmap needs positive dimensions.
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view measures to the bitmap's size whatever the parent's constraints are.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    // 二次贝塞尔平滑笔迹
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (path != null) {
                    // The last segment runs to the lift point, which the midpoint curves stop
                    // short of.
                    path.lineTo(x, y);
                    // Drawing into bitmapCanvas makes the stroke permanent; path is cleared so
                    // onDraw does not draw the stroke a second time over the bitmap.
                    bitmapCanvas.drawPath(path, paint);
                    path = null;
                    invalidate();
                }
                return true;
        }
        // Actions not matched above fall through to View's own handling.
        return super.onTouchEvent(event);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 清空画布。
     */
    public void clear() {
        // Erasing to transparent keeps the same bitmap object, so a reference obtained from
        // getBitmap sees the cleared content.
        bitmap.eraseColor(Color.TRANSPARENT);
        path = null;
        invalidate();
    }
}
