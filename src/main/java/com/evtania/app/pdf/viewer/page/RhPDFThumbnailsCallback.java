package com.evtania.app.pdf.viewer.page;

/**
 * 选中缩略图的回调
 */
public interface RhPDFThumbnailsCallback {
    void onThumbnailsSelected(int pageIndex);
}
