/*
 * Receives each loaded PdfTextPage, a completion signal and failures; shouldLoadPage filters which
 * page indices are extracted.
 */
package com.evtania.app.pdf.viewer.page.text;

/**
 * 提取页面文字的回调
 */
public interface TextExtractCallback {

    /**
     * @return 是否提取这一页的文字
     */
    boolean shouldLoadPage(int index);

    void onTextPageLoaded(PdfTextPage textPage);

    void onTextPagesLoaded();

    void onTextPageLoadFailed(Exception e);
}
