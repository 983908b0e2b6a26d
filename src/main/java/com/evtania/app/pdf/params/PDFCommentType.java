/*
 * Two ways an annotation is written: by finger or by stylus.
 */
package com.evtania.app.pdf.params;

/**
 * 批注的书写方式：用手指或者用触控笔
 */
public enum PDFCommentType {
    USE_FINGER,
    USE_PEN
}
