/*
 * Two page arrangements: continuous multi-page scrolling or a single page.
 */
package com.evtania.app.pdf.params;

/**
 * 页面排列方式：多页连续排列或者单页显示
 */
public enum PDFPageLayout {
    MULTI_PAGES,
    SINGLE_PAGE
}
