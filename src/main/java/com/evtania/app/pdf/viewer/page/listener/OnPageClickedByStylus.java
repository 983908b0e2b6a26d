/*
 * Callback for a stylus tap that receives whether the tap was handled and returns a boolean.
 */
package com.evtania.app.pdf.viewer.page.listener;

/**
 * 触控笔点击页面的回调
 */
public interface OnPageClickedByStylus {
    boolean onStylusClicked(boolean handled);
}
