/*
 * Callback that draws over a page, given the canvas, page size and page index.
 */
package com.evtania.app.pdf.viewer.page.listener;

import android.graphics.Canvas;

/**
 * 绘制页面时的回调，用于在页面上叠加内容
 */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
