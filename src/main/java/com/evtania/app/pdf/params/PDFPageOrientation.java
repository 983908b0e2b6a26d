/*
 * Scroll direction that maps one-to-one onto the viewer direction enum.
 */
package com.evtania.app.pdf.params;

/**
 * 页面滚动方向
 */
public enum PDFPageOrientation {
    HORIZONTAL,
    VERTICAL;

    public RhPDFViewDirection toViewDir() {
        return this == HORIZONTAL ? RhPDFViewDirection.HORIZONTAL : RhPDFViewDirection.VERTICAL;
    }
}
