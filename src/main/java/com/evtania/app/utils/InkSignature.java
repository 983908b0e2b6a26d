/*
 * Contract for a pending annotation: it exposes its raw strokes, reports which kinds of notes it
 * contains, and releases its resources through recycle.
 */
package com.evtania.app.utils;

import com.evtania.app.pdf.viewer.page.model.RawSignature;

import java.util.List;

/**
 * 用户画在页面上、等待写入文档的批注
 */
public interface InkSignature {

    List<RawSignature> getRawSignatures();

    /**
     * @return 批注中有印章
     */
    boolean isStampSignature();

    /**
     * @return 批注中有图片注解
     */
    boolean isImageNoteSignature();

    /**
     * @return 批注中有文字注解
     */
    boolean isTextNoteSignature();

    void recycle();
}
