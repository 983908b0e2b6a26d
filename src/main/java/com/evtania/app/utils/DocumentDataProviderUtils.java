/*
 * Runs a stream through a DocumentDataProvider's decode or encode. Each call reads the whole input
 * into memory, transforms it in one step and writes the result to the output. It also asks
 * DocumentsLibrary for the registered encrypted-document provider classes.
 */
package com.evtania.app.utils;

import android.content.Context;

import com.evtania.app.support.DocumentsLibrary;
import com.evtania.app.support.appcompat.DocumentDataProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 通过加密文档数据处理者处理数据流
 */
public class DocumentDataProviderUtils {

    /**
     * 读出输入流的全部内容，解密后写入输出流
     */
    public static void decode(DocumentDataProvider provider, InputStream in, OutputStream out) throws IOException {
        // The whole input is buffered, so memory use grows with document size.
        byte[] decoded = provider.decode(IOUtils.toByteArray(in));
        if (decoded == null) {
            // When the provider returns null, nothing is written and the provider's class name
            // goes into the exception message.
            throw new IOException("文档解密失败: " + provider.getClass().getName());
        }
        out.write(decoded);
        // The output is flushed but not closed; the caller still owns both streams.
        out.flush();
    }

    /**
     * 读出输入流的全部内容，加密后写入输出流
     */
    public static void encode(DocumentDataProvider provider, InputStream in, OutputStream out) throws IOException {
        byte[] encoded = provider.encode(IOUtils.toByteArray(in));
        if (encoded == null) {
            throw new IOException("文档加密失败: " + provider.getClass().getName());
        }
        out.write(encoded);
        out.flush();
    }

    public static List<Class<? extends DocumentDataProvider>> queryEncryptedDocumentProviders(Context context) {
        // Goes through the DocumentsLibrary singleton instance.
        return DocumentsLibrary.getInstance().queryEncryptedDocumentProviders(context);
    }
}
