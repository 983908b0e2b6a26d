/*
 * Immutable result an interceptor returns before a document opens, holding the settings, content
 * mode and user name to use. Fields are stored as given, and null values are not rejected.
 */
package com.evtania.app.pdf.params;

/**
 * PDFDocumentInterceptor 返回的打开参数：并入的阅读器设置、内容模式和用户
 */
public class PDFParameters {
    private final PDFSettings settings;
    private final String contentMode;
    private final String userName;

    public PDFParameters(PDFSettings settings, String contentMode, String userName) {
        this.settings = settings;
        this.contentMode = contentMode;
        this.userName = userName;
    }

    public PDFSettings getSettings() {
        return settings;
    }

    public String getContentMode() {
        return contentMode;
    }

    public String getUserName() {
        return userName;
    }
}
