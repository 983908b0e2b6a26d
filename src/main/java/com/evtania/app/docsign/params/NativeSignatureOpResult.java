/*
 * Immutable result of a native signing call: the result code, the signed output file and the
 * signature field name. Each value is returned exactly as given, with no null checks.
 */
package com.evtania.app.docsign.params;

import java.io.File;

/**
 * 数字签名的本地调用结果：结果码（1 为成功）、签名后的文件和签名域名称
 */
public class NativeSignatureOpResult {
    private final int code;
    private final File resultFile;
    private final String fieldName;

    public NativeSignatureOpResult(int code, File resultFile, String fieldName) {
        this.code = code;
        this.resultFile = resultFile;
        this.fieldName = fieldName;
    }

    public int getCode() {
        return code;
    }

    public File getResultFile() {
        return resultFile;
    }

    public String getFieldName() {
        return fieldName;
    }
}
