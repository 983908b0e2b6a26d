/*
 * Callback that receives the motion event of a long press on a page.
 */
package com.evtania.app.pdf.viewer.page.listener;

import android.view.MotionEvent;

/**
 * 长按页面的回调
 */
public interface OnLongPressListener {
    void onLongPress(MotionEvent e);
}
