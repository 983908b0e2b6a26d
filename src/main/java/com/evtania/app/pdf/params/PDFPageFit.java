/*
 * Page fit modes, parsed from names and mapped onto the viewer's FitPolicy.
 */
package com.evtania.app.pdf.params;

import com.evtania.app.pdf.viewer.page.util.FitPolicy;

/**
 * 页面适应屏幕的方式：自动（整页可见）、适应屏幕宽度、适应屏幕高度
 */
public enum PDFPageFit {
    AUTO,
    SCREEN_WIDTH,
    SCREEN_HEIGHT;

    /**
     * @return 名称对应的方式，名称为空或者无效时为 AUTO
     */
    public static PDFPageFit fromName(String name) {
        // Matching is exact and case-sensitive, so "screen_width" falls back to AUTO.
        if (name != null) {
            for (PDFPageFit fit : values()) {
                if (fit.name().equals(name)) {
                    return fit;
                }
            }
        }
        return AUTO;
    }

    public static FitPolicy toFitPolicy(PDFPageFit pageFit) {
        // Calling equals on the constant lets a null argument pass without an exception. Null and
        // AUTO both end at BOTH.
        if (SCREEN_WIDTH.equals(pageFit)) {
            return FitPolicy.WIDTH;
        } else if (SCREEN_HEIGHT.equals(pageFit)) {
            return FitPolicy.HEIGHT;
        }
        return FitPolicy.BOTH;
    }
}
