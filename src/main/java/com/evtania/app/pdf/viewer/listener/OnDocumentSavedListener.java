/*
 * Callback that receives the path of the file a save has just written.
 */
package com.evtania.app.pdf.viewer.listener;

/**
 * 文档保存以后的回调
 */
public interface OnDocumentSavedListener {
    void onDocumentSaved(String modifiedFile);
}
