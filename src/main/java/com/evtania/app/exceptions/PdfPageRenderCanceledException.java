/*
 * Unchecked exception marking a cancelled page render, kept separate from a failed one; the
 * message is optional.
 */
package com.evtania.app.exceptions;

/**
 * 页面渲染被取消
 *
 */
public class PdfPageRenderCanceledException extends RuntimeException {
    public PdfPageRenderCanceledException() {
        super();
    }

    public PdfPageRenderCanceledException(String msg) {
        super(msg);
    }
}
