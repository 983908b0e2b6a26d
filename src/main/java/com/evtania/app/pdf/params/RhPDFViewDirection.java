/*
 * Lists the reader's two page-turn directions with their message codes, and picks one from a page
 * layout.
 */
package com.evtania.app.pdf.params;

/**
 * 阅读器翻页方向。value 为内部消息 OptViewDirInt 的取值：0 为多页纵向连续排列，1 为单页横向翻页
 */
public enum RhPDFViewDirection {
    VERTICAL(0),
    HORIZONTAL(1);

    private final int value;

    RhPDFViewDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return 页面排列方式对应的翻页方向：单页为横向，多页（以及未设置）为纵向
     */
    public static RhPDFViewDirection valueOf(PDFPageLayout pageLayout) {
        // Calling equals on the constant lets a null layout yield VERTICAL instead of throwing.
        return PDFPageLayout.SINGLE_PAGE.equals(pageLayout) ? HORIZONTAL : VERTICAL;
    }
}
