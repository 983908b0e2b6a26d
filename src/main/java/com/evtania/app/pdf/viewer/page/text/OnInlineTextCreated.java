/*
 * Single-method listener that is handed the PdfInlineText produced for a selected line.
 */
package com.evtania.app.pdf.viewer.page.text;

/**
 * 选中一行文字以后的回调
 */
public interface OnInlineTextCreated {
    void onCreateInlineText(PdfInlineText inlineText);
}
