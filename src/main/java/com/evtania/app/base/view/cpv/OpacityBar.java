/*
 * Alpha slider for the inherited color. The gradient runs from that color fully transparent to
 * fully opaque, and slider positions 0 to 1 map linearly to alpha 0 to 255.
 */
package com.evtania.app.base.view.cpv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 透明度条：从全透明到不透明
 */
public class OpacityBar extends ColorBar {

    public OpacityBar(Context context) {
        this(context, null);
    }

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] gradient() {
        // Alpha is forced to 0xFF first, so the gradient ignores the current alpha of color.
        int opaque = color | 0xFF000000;
        return new int[]{opaque & 0x00FFFFFF, opaque};
    }

    @Override
    protected float positionOf(int pickerColor) {
        return Color.alpha(pickerColor) / 255f;
    }

    @Override
    protected int colorAt(float pos) {
        // Only the RGB bits of color are kept. For example, position 0.5 rounds to alpha 128
        // (0x80).
        return (Math.round(pos * 255) << 24) | (color & 0x00FFFFFF);
    }
}
