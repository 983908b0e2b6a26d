/*
 * Callback that receives the new reader title and a flag for whether it is the document title.
 */
package com.evtania.app.pdf.viewer.listener;

/**
 * 阅读器标题变化的回调
 */
public interface OnDocumentTitleSetListener {
    void onDocumentTitleSet(String title, boolean documentTitle);
}
