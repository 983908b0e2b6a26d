/*
 * Callback for a page tap that returns a boolean.
 */
package com.evtania.app.pdf.viewer.page.listener;

import android.view.MotionEvent;

/**
 * 点击页面的回调
 */
public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
