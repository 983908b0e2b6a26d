/*
 * Plain three-value enum naming the axis, or both axes, that a page is fitted to.
 */
package com.evtania.app.pdf.viewer.page.util;

/**
 * 页面缩放到视图的方式：按宽度、按高度，或者整页可见
 */
public enum FitPolicy {
    WIDTH,
    HEIGHT,
    BOTH
}
