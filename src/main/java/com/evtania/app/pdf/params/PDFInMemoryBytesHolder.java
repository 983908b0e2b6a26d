/*
 * Process-wide single slot for document bytes, guarded by the class lock. put stores the array
 * reference without copying, and after free, get returns null.
 */
package com.evtania.app.pdf.params;

/**
 * 只在内存中打开的文档（不落地保存）的内容
 */
public class PDFInMemoryBytesHolder {
    private static byte[] sContentBytes;

    public static synchronized void putContentBytes(byte[] contentBytes) {
        sContentBytes = contentBytes;
    }

    public static synchronized byte[] getContentBytes() {
        return sContentBytes;
    }

    /**
     * 释放文档内容
     */
    public static synchronized void free() {
        sContentBytes = null;
    }
}
