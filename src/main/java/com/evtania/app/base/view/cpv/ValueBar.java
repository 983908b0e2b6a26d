/*
 * Value slider with a gradient from black to the color's hue and saturation at full value,
 * whatever its current value. A position equals the HSV value, and colorAt replaces only the
 * value, keeping hue, saturation and alpha of the inherited color.
 */
package com.evtania.app.base.view.cpv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 明度条：从黑色到纯色
 */
public class ValueBar extends ColorBar {

    public ValueBar(Context context) {
        this(context, null);
    }

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] gradient() {
        float[] h = hsv(color);
        return new int[]{Color.BLACK, Color.HSVToColor(new float[]{h[0], h[1], 1f})};
    }

    @Override
    protected float positionOf(int pickerColor) {
        return hsv(pickerColor)[2];
    }

    @Override
    protected int colorAt(float pos) {
        float[] h = hsv(color);
        h[2] = pos;
        return Color.HSVToColor(Color.alpha(color), h);
    }
}
