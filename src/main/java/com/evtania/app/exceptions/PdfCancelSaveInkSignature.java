/*
 * Checked exception carrying only a message; there is no constructor that takes a cause.
 */
package com.evtania.app.exceptions;

/**
 * 用户取消了手写签批的保存
 */
public class PdfCancelSaveInkSignature extends Exception {
    public PdfCancelSaveInkSignature(String message) {
        super(message);
    }
}
