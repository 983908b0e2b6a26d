package com.evtania.app.pdf.viewer.page;

/**
 * 阅读器页面模式变化的回调
 */
public interface RhPDFPageViewTypeChanged {
    void onPDFPageViewTypeChanged(RhPDFPageViewType viewType);
}
