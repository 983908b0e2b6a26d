/*
 * Base for horizontal colour sliders. Subclasses map the picker's colour to a position from 0 to
 * 1, supply the gradient, and map a position back to a colour. A touch moves the thumb, recolours
 * it and pushes the new colour to the attached picker, which then syncs the other bars. Without
 * attach, a drag changes only this bar.
 */
package com.evtania.app.base.view.cpv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色器的横向颜色条：渐变色条上的滑块位置（0 到 1）对应颜色的某一分量
 */
abstract class ColorBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ColorPicker picker;
    protected int color = Color.RED;
    /**
     * Thumb position from 0 at the left end to 1 at the right end. It starts at the right end
     * until the first sync.
     */
    protected float position = 1f;

    ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbBorder.setStyle(Paint.Style.STROKE);
        thumbBorder.setStrokeWidth(3f);
        thumbBorder.setColor(Color.DKGRAY);
    }

    void attach(ColorPicker picker) {
        this.picker = picker;
    }

    /**
     * 取色器的颜色变化后更新色条和滑块
     */
    void syncWithPicker(int pickerColor) {
        color = pickerColor;
        // Updates the colour and position but does not call back into the picker, so a sync driven
        // by the picker cannot loop.
        position = positionOf(pickerColor);
        invalidate();
    }

    /**
     * @return 渐变的颜色
     */
    protected abstract int[] gradient();

    /**
     * @return 颜色在色条上的位置
     */
    protected abstract float positionOf(int pickerColor);

    /**
     * @return 色条上该位置的颜色
     */
    protected abstract int colorAt(float pos);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 240 by 32 dp unless the parent imposes a size, which is 720 by 96 px at density
        // 3.
        setMeasuredDimension(resolveSize(Math.round(240 * density), widthMeasureSpec),
                resolveSize(Math.round(32 * density), heightMeasureSpec));
    }

    private float thumbRadius() {
        // Half the height minus 2 px leaves room for the 3 px border stroke, half of which lies
        // outside the circle. At height 96 the radius is 46.
        return getHeight() / 2f - 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        // The gradient runs between the thumb centres at 0 and 1, inset by the radius so the thumb
        // never leaves the view.
        float left = r;
        float right = getWidth() - r;
        float cy = getHeight() / 2f;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, gradient(), null, Shader.TileMode.CLAMP));
        // The bar's height equals the thumb radius, centred vertically.
        canvas.drawRect(left, cy - r / 2f, right, cy + r / 2f, barPaint);
        float x = left + (right - left) * position;
        thumbPaint.setColor(colorAt(position));
        canvas.drawCircle(x, cy, r, thumbPaint);
        canvas.drawCircle(x, cy, r, thumbBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Stops scrolling parents from taking over the drag. It is released again on up or
            // cancel.
            getParent().requestDisallowInterceptTouchEvent(true);
            float r = thumbRadius();
            float width = Math.max(1f, getWidth() - 2 * r);
            // Maps the touch onto the same inset track used for drawing and clamps it. With width
            // 720 and radius 46, a touch at x 360 gives (360 - 46) / 628 = 0.5. Math.max(1f, ...)
            // keeps a very narrow view from dividing by zero or by a negative width.
            position = Math.max(0f, Math.min(1f, (event.getX() - r) / width));
            int newColor = colorAt(position);
            color = newColor;
            invalidate();
            if (picker != null) {
                picker.updateColor(newColor, this);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return true;
        }
        return false;
    }

    protected static float[] hsv(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        return hsv;
    }
}
