/*
 * One decoded page: its zero-based page index paired with its bitmap.
 */
package com.evtania.app.tiff;

import android.graphics.Bitmap;

/**
 * 解码出的一页：页的索引和图像
 */
public class DecodedTiffImage {
    private final int index;
    private final Bitmap bitmap;

    public DecodedTiffImage(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
