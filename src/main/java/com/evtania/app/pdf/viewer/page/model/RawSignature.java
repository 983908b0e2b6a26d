/*
 * Contract for one page signature: its page index, its placement, and its bitmap, which recycle
 * releases.
 */
package com.evtania.app.pdf.viewer.page.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 页面上的一个手写或图片签批：所在页、位置（页面坐标）和图片
 */
public interface RawSignature {

    int getPageIndex();

    RectF getBounds();

    Bitmap getRawImage();

    /**
     * 释放图片
     */
    void recycle();
}
