/*
 * Callback with no arguments that runs once the open document has been closed.
 */
package com.evtania.app.pdf.viewer.listener;

/**
 * 文档关闭以后的回调
 */
public interface OnDocumentClosedListener {
    void onDocumentClosed();
}
