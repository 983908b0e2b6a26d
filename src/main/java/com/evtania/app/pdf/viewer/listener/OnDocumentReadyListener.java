/*
 * Callback with no arguments that signals the loaded document can now be used.
 */
package com.evtania.app.pdf.viewer.listener;

/**
 * 文档加载完成、可以操作以后的回调
 */
public interface OnDocumentReadyListener {
    void onDocumentReady();
}
