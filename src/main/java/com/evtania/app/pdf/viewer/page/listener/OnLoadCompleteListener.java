/*
 * Callback that receives the page count once the document has loaded.
 */
package com.evtania.app.pdf.viewer.page.listener;

/**
 * 文档加载完成的回调
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
