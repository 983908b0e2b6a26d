/*
 * Declares how callers reach the reader's current document path, and the callback types through
 * which the reader reports errors, page, pen and direction changes, signature and stamp query
 * results, and content-mode changes.
 */
package com.evtania.app.pdf.params;

import android.util.SparseArray;


import java.util.Map;

/**
 * PDF 阅读器的访问接口，以及阅读器事件的回调类型
 */
public interface PDFViewContext {

    /**
     * @return 阅读器中当前文档的本地路径，没有时为 null
     */
    String getFilePath();

    /**
     * 手写笔的类型，按 ordinal 在内部消息中传递：0 为毛笔，1 为硬笔，2 为橡皮擦
     */
    enum PenType {
        /**
         * Because these constants travel by ordinal, adding or reordering them changes the 0, 1
         * and 2 codes the receiving side reads.
         */
        SOFT, HARD_TRIMMED, ERASER
    }

    /**
     * 阅读器的错误回调
     */
    interface ErrorCallback {
        void onErrorRaised(Throwable throwable);

        void onOutOfMemory();

        void onSaveIgnored(PDFDocumentSaveIgnoredEvent event);
    }

    /**
     * 页面事件回调
     */
    interface PDFPageEventListener {
        void onPageChanged(int page, int pageCount);

        void onPenTypeChanged(PenType oldType, PenType newType);

        void onViewDirectionChanged(RhPDFViewDirection oldDirection, RhPDFViewDirection newDirection);

        void onHandWrittenDataApplied(boolean applied);
    }

    /**
     * 数字签名查询结果：页码到该页签名（按顺序编号）的映射
     */
    interface DigitalSignatureRetrieveCallback {
        /**
         * The outer key is the page; the SparseArray key is the signature's sequence number on
         * that page.
         */
        void onDigitalSignaturesRetrieved(Map<Integer, SparseArray<PDFDigitalSignature>> signatures);
    }

    /**
     * 印章查询结果：页码到该页印章（按顺序编号）的映射
     */
    interface StampsInfoRetrieveCallback {
        void onStampListRetrieved(Map<Integer, SparseArray<PDFStampItem>> stamps);
    }

    /**
     * 阅读器内容模式（查看、签批、盖章等）变化的回调
     */
    interface PDFContentModeEventListener {
        void onContentModeChanged(int contentMode);
    }
}
