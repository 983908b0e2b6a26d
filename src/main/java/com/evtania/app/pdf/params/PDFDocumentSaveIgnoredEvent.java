/*
 * Immutable event saying a save was skipped. It carries a numeric code, a reason text and the file
 * path exactly as passed in, and no field is checked.
 */
package com.evtania.app.pdf.params;

/**
 * 文档的保存被忽略（例如取消保存手写签批）
 */
public class PDFDocumentSaveIgnoredEvent {
    private final int code;
    private final String reason;
    private final String filePath;

    public PDFDocumentSaveIgnoredEvent(int code, String reason, String filePath) {
        this.code = code;
        this.reason = reason;
        this.filePath = filePath;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getFilePath() {
        return filePath;
    }
}
