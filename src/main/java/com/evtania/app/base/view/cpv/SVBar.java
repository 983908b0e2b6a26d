/*
 * Combined saturation and value slider for the hue of the inherited color. The left half, 0 to
 * 0.5, raises saturation from 0 to 1 at full value. The right half, 0.5 to 1, lowers value from 1
 * to 0 at full saturation.
 */
package com.evtania.app.base.view.cpv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 饱和度与明度条：左半从白色到纯色（饱和度），右半从纯色到黑色（明度）
 */
public class SVBar extends ColorBar {

    public SVBar(Context context) {
        this(context, null);
    }

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int pure() {
        return Color.HSVToColor(new float[]{hsv(color)[0], 1f, 1f});
    }

    @Override
    protected int[] gradient() {
        return new int[]{Color.WHITE, pure(), Color.BLACK};
    }

    @Override
    protected float positionOf(int pickerColor) {
        float[] h = hsv(pickerColor);
        // Colors at full value fall on the left half, so saturation 0.6 maps to 0.3. Any other
        // color maps by value, so value 0.4 maps to 0.5 + 0.3 = 0.8.
        if (h[2] >= 1f) {
            return h[1] / 2f;
        }
        return 0.5f + (1f - h[2]) / 2f;
    }

    @Override
    protected int colorAt(float pos) {
        float[] h = hsv(color);
        if (pos <= 0.5f) {
            h[1] = pos * 2f;
            h[2] = 1f;
        } else {
            h[1] = 1f;
            h[2] = 1f - (pos - 0.5f) * 2f;
        }
        // The alpha of color is carried into the result.
        return Color.HSVToColor(Color.alpha(color), h);
    }
}
