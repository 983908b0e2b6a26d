/*
 * Callback that receives the new current page and the total page count.
 */
package com.evtania.app.pdf.viewer.page.listener;

/**
 * 页码变化的回调
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
