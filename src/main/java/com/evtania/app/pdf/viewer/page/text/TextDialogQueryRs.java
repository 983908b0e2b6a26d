/*
 * Result holder for PdfTextPage.findTextDialogBy, which gives a null result with absolute false
 * for a null point or a page without dialogs.
 */
package com.evtania.app.pdf.viewer.page.text;

/**
 * 按点查找文字段的结果。absolute 为 true 表示点落在文字段的包围框内，否则是离点最近的文字段。
 */
public class TextDialogQueryRs {
    private final PdfTextDialog result;
    private final boolean absolute;

    public TextDialogQueryRs(PdfTextDialog result, boolean absolute) {
        this.result = result;
        this.absolute = absolute;
    }

    public boolean hasResult() {
        return result != null;
    }

    public PdfTextDialog getResult() {
        return result;
    }

    public boolean isAbsolute() {
        return absolute;
    }
}
