package com.evtania.app.pdf.params;

/**
 * 打开 PDF 文档的方式。value：0 阅读，1 文字批注，2 手写签批，3 盖章（图片批注）
 */
public enum PDFViewMode {
    READ(0),
    TEXT_ANNOTATE(1),
    SIGN(2),
    IMAGE_ANNOTATE(3);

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
                if (mode.name().equalsIgnoreCase(name.trim())) {
                    return mode;
                }
            }
        }
        return READ;
    }
}
