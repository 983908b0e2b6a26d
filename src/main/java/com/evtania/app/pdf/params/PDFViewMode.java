/*
 * Maps document-opening modes to integer page-mode codes and back, and falls back to READ for any
 * unknown code or name.
 */
package com.evtania.app.pdf.params;

/**
 * 打开 PDF 文档的方式。value 与阅读器页面模式的取值一致（见 RhPDFPageViewType.toContextValue）：
 * 0 阅读，2 手写签批，4 文字批注，5 图片批注
 */
public enum PDFViewMode {
    READ(0),
    SIGN(2),
    TEXT_ANNOTATE(4),
    IMAGE_ANNOTATE(5);

    private final int value;

    PDFViewMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return value 对应的方式，没有对应时为 READ
     */
    public static PDFViewMode fromValue(int value) {
        // Scans all four constants in order: fromValue(4) returns TEXT_ANNOTATE, while
        // fromValue(1) or fromValue(3) match nothing and return READ.
        for (PDFViewMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return READ;
    }

    /**
     * @return 名称（不区分大小写）对应的方式，没有对应时为 READ
     */
    public static PDFViewMode fromString(String name) {
        if (name != null) {
            for (PDFViewMode mode : values()) {
                // The input is trimmed and compared ignoring case, so " sign " yields SIGN.
                if (mode.name().equalsIgnoreCase(name.trim())) {
                    return mode;
                }
            }
        }
        return READ;
    }
}
