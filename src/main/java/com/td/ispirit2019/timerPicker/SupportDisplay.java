/*
 * Gives a layout scale factor: the display's shorter side in pixels divided by a 720-pixel design
 * width, read from the system resources rather than from a Context.
 */
package com.td.ispirit2019.timerPicker;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 按设计稿宽度（720px）换算的布局缩放比例：1080 宽的屏幕为 1.5。
 */
public class SupportDisplay {
    private static final float DESIGN_WIDTH = 720f;

    public static float getLayoutScale() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // 横屏时按短边算
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        return width / DESIGN_WIDTH;
    }
}
