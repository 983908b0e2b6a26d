/*
 * Callback that receives the index of a page that failed and the error that caused it.
 */
package com.evtania.app.pdf.viewer.page.listener;

/**
 * 页面无法显示的回调
 */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
