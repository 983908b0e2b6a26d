/*
 * Writes a fixed two-line notice, in Chinese and English, into a placeholder file for a
 * confidential document whose real content is not kept on disk.
 */
package com.evtania.app.utils;

import java.io.PrintWriter;

/**
 * 涉密文档（scf@）的占位文件：文档内容只以数据流交给 WPS，磁盘上的文件只写入提示文字
 */
public class ConfidentialUtils {

    /**
     * 写入提示文字并关闭 writer
     */
    public static void createWarning(PrintWriter writer) {
        writer.println("本文件为涉密文档的占位文件，文档内容不保存在本设备上。");
        writer.println("This is a placeholder of a confidential document; its content is not stored on this device.");
        writer.flush();
        // Closes the writer it was given, so the caller must not write to or close it afterwards.
        writer.close();
    }
}
