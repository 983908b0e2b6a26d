/*
 * Lists the reader's page modes, each with the integer reported to the app, and maps mode names
 * and open modes onto them.
 */
package com.evtania.app.pdf.viewer.page;

import com.evtania.app.pdf.params.PDFViewMode;

/**
 * 阅读器页面的工作模式
 */
public enum RhPDFPageViewType {
    READ_ONLY(-1),
    VIEW(0),
    TEXT(1),
    HAND_SIGNATURE(2),
    STAMPING(3),
    TEXT_NOTE(4),
    IMAGE_NOTE(5),
    DIGITAL_NOTE(6);

    private final int contextValue;

    RhPDFPageViewType(int contextValue) {
        this.contextValue = contextValue;
    }

    /**
     * @return 通知给应用的内容模式取值：-1 只读，0 阅读，1 文字，2 手写签批，3 盖章，4 文字批注，5 图片批注，6 数字批注
     */
    public int toContextValue() {
        return contextValue;
    }

    /**
     * @return 名称对应的模式，名称为空或者无效时为 null
     */
    public static RhPDFPageViewType fromName(String name) {
        if (name != null) {
            for (RhPDFPageViewType type : values()) {
                // Matching is exact and case-sensitive against the constant name, so "view"
                // returns null while "VIEW" returns VIEW.
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * @return 打开方式对应的页面模式，null 或者阅读方式为 VIEW
     */
    public static RhPDFPageViewType fromViewMode(PDFViewMode viewMode) {
        if (viewMode == null) {
            return VIEW;
        }
        switch (viewMode) {
            case SIGN:
                return HAND_SIGNATURE;
            case TEXT_ANNOTATE:
                return TEXT_NOTE;
            case IMAGE_ANNOTATE:
                return IMAGE_NOTE;
            // Any open mode other than SIGN, TEXT_ANNOTATE and IMAGE_ANNOTATE opens in plain VIEW.
            default:
                return VIEW;
        }
    }
}
