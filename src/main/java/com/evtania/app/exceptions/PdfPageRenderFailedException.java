/*
 * Unchecked exception for a PDF page render that failed, with no-argument and message
 * constructors.
 */
package com.evtania.app.exceptions;

/**
 * PDF页面渲染失败异常
 */
public class PdfPageRenderFailedException extends RuntimeException {

    public PdfPageRenderFailedException() {
        super();
    }

    public PdfPageRenderFailedException(String msg) {
        super(msg);
    }
}
