package com.evtania.app.pdf.viewer.fragments.outline;

import com.evtania.app.jni.PdfDocument;

/**
 * 点击文档目录中一项的回调
 */
public interface OnOutlineActionListener {
    void onOutlineClicked(PdfDocument.Bookmark bookmark);
}
