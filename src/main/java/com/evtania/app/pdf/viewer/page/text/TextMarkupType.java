/*
 * Markup kinds. TextMarkupData parcels them by ordinal, so their declaration order matters.
 */
package com.evtania.app.pdf.viewer.page.text;

/**
 * 文字标记的类型：高亮、波浪线、删除线
 */
public enum TextMarkupType {
    HIGHLIGHT,
    SQUIGGLY,
    STRIKEOUT
}
