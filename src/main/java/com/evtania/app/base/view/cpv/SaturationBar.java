/*
 * Saturation slider with a gradient from the color's hue and value at saturation 0 to the same hue
 * and value at saturation 1. A position is the saturation itself, and colorAt replaces only
 * saturation, keeping hue, value and alpha of the inherited color.
 */
package com.evtania.app.base.view.cpv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 饱和度条：从白色到纯色
 */
public class SaturationBar extends ColorBar {

    public SaturationBar(Context context) {
        this(context, null);
    }

    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] gradient() {
        float[] h = hsv(color);
        return new int[]{Color.HSVToColor(new float[]{h[0], 0f, h[2]}), Color.HSVToColor(new float[]{h[0], 1f, h[2]})};
    }

    @Override
    protected float positionOf(int pickerColor) {
        return hsv(pickerColor)[1];
    }

    @Override
    protected int colorAt(float pos) {
        float[] h = hsv(color);
        h[1] = pos;
        return Color.HSVToColor(Color.alpha(color), h);
    }
}
