/*
 * Colour wheel view. Touching the ring sets the hue while keeping the current saturation, value
 * and alpha, and updateColor pushes the result to the attached bars and the listener. Bars report
 * their own drags through the same updateColor, which skips the bar that caused the change.
 * setColor loads a colour from outside without notifying the listener. The centre disc shows the
 * old colour on the left and the current one on the right.
 */
package com.evtania.app.base.view.cpv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 取色器：色相环上选色相，中心圆左半为原来的颜色、右半为当前颜色。
 * 加入的饱和度、明度、透明度条随色相变化，并可调整当前颜色
 */
public class ColorPicker extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Colour stops for the sweep gradient. The first and last entries are equal, so the ring
     * closes without a seam where it starts.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ColorBar> bars = new ArrayList<>();
    /**
     * Hue in degrees from 0 to 360, measured counterclockwise from the right side of the ring. It
     * positions the pointer.
     */
    private float hue = 0f;
    private int color = Color.RED;
    /**
     * Only setOldCenterColor changes it; touches and bars never do.
     */
    private int oldCenterColor = Color.RED;
    private OnColorChangedListener listener;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setColor(Color.DKGRAY);
        pointerPaint.setStrokeWidth(4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = Math.round(200 * getResources().getDisplayMetrics().density);
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(fallback, heightMeasureSpec);
        // Forces a square view using the smaller resolved side, so the ring stays circular.
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    private float ringWidth() {
        return Math.min(getWidth(), getHeight()) * 0.1f;
    }

    private float radius() {
        // Radius of the ring's centreline. Subtracting a full ring width keeps the half-width
        // stroke inside the view: a 600 px view gives ring width 60 and radius 240, with the
        // stroke spanning 210 to 270 from the centre.
        return Math.min(getWidth(), getHeight()) / 2f - ringWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        wheelPaint.setShader(new SweepGradient(cx, cy, HUES, null));
        wheelPaint.setStrokeWidth(ringWidth());
        canvas.drawCircle(cx, cy, r, wheelPaint);
        // Negating the hue turns the counterclockwise hue into a screen angle where y grows
        // downward, so hue 90 puts the pointer straight above the centre.
        double angle = Math.toRadians(-hue);
        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)),
                ringWidth() / 2f, pointerPaint);
        float inner = r * 0.55f;
        RectF oval = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
        centerPaint.setColor(oldCenterColor);
        // Arcs start at 90 degrees (bottom) and 270 degrees (top) and each sweeps 180 clockwise,
        // so the first fills the left half and the second the right.
        canvas.drawArc(oval, 90, 180, true, centerPaint);
        centerPaint.setColor(color);
        canvas.drawArc(oval, 270, 180, true, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Negating dy makes upward positive. A touch 50 px straight above the centre gives
                // atan2(50, 0) = 90 degrees, and negative results wrap, so -90 becomes 270.
                float angle = (float) Math.toDegrees(Math.atan2(-dy, dx));
                hue = angle < 0 ? angle + 360f : angle;
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                hsv[0] = hue;
                // Zero saturation or zero value would hide the new hue, so each is raised to full.
                // For example, black becomes a fully saturated, fully bright colour at the touched
                // hue.
                if (hsv[1] == 0f) {
                    hsv[1] = 1f;
                }
                if (hsv[2] == 0f) {
                    hsv[2] = 1f;
                }
                // Alpha is carried over separately because HSVToColor takes it as its own
                // argument.
                updateColor(Color.HSVToColor(Color.alpha(color), hsv), null);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return false;
        }
    }

    /**
     * 设为当前颜色并通知监听器，来自某个颜色条时不再回写该条
     */
    void updateColor(int newColor, ColorBar from) {
        color = newColor;
        for (ColorBar bar : bars) {
            // Skipping the source bar keeps its thumb where the finger placed it instead of
            // recomputing it from the colour.
            if (bar != from) {
                bar.syncWithPicker(newColor);
            }
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(newColor);
        }
    }

    private void addBar(ColorBar bar) {
        // Adding the same bar twice is ignored. A new bar is attached and synced with the current
        // colour at once.
        if (bar != null && !bars.contains(bar)) {
            bars.add(bar);
            bar.attach(this);
            bar.syncWithPicker(color);
        }
    }

    public void addSVBar(SVBar bar) {
        addBar(bar);
    }

    public void addOpacityBar(OpacityBar bar) {
        addBar(bar);
    }

    public void addSaturationBar(SaturationBar bar) {
        addBar(bar);
    }

    public void addValueBar(ValueBar bar) {
        addBar(bar);
    }

    /**
     * 设定当前颜色（不通知监听器）
     */
    public void setColor(int newColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(newColor, hsv);
        hue = hsv[0];
        color = newColor;
        // Every bar is synced here, unlike in updateColor, because the change comes from no bar.
        for (ColorBar bar : bars) {
            bar.syncWithPicker(newColor);
        }
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setOldCenterColor(int oldColor) {
        oldCenterColor = oldColor;
        invalidate();
    }

    public int getOldCenterColor() {
        return oldCenterColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }
}
