/*
 * Callback that receives the current page and its scroll offset.
 */
package com.evtania.app.pdf.viewer.page.listener;

/**
 * 页面滚动的回调
 */
public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
