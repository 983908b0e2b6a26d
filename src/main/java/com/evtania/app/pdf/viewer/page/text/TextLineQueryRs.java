/*
 * Result holder for PdfTextDialog.findTextLineBy, which gives a null result with absolute false
 * for a null point, no lines, or no line with a bound.
 */
package com.evtania.app.pdf.viewer.page.text;

/**
 * 按点查找文字行的结果。absolute 为 true 表示点落在该行的包围框内，否则是离点最近的一行。
 */
public class TextLineQueryRs {
    private final PdfInlineText result;
    private final boolean absolute;

    public TextLineQueryRs(PdfInlineText result, boolean absolute) {
        this.result = result;
        this.absolute = absolute;
    }

    public boolean hasResult() {
        return result != null;
    }

    public PdfInlineText getResult() {
        return result;
    }

    public boolean isAbsolute() {
        return absolute;
    }
}
