package com.evtania.app.pdf.params;

/**
 * 手写输入方式：DEFAULT 为手指和笔都可以书写，STYLUS 为只接受触控笔
 */
public enum PDFDrawType {
    DEFAULT,
    STYLUS
}
