package com.evtania.app.pdf.viewer.component.search;

import android.graphics.RectF;

import com.evtania.app.pdf.viewer.page.text.PdfInlineText;
import com.evtania.app.pdf.viewer.page.text.PdfTextDialog;

import java.util.List;

/**
 * 一行文字中的匹配：各处匹配文字的位置，以及所在的文字行和文字段
 */
public class SearchMatch {
    private final List<RectF> highlights;
    private final PdfInlineText inlineText;
    private final PdfTextDialog textDialog;

    public SearchMatch(List<RectF> highlights, PdfInlineText inlineText, PdfTextDialog textDialog) {
        this.highlights = highlights;
        this.inlineText = inlineText;
        this.textDialog = textDialog;
    }

    public List<RectF> getHighlights() {
        return highlights;
    }
}
