/*
 * Callback that receives the touch event and the page widget it selected.
 */
package com.evtania.app.pdf.viewer.page.listener;

import android.view.MotionEvent;
import com.evtania.app.pdf.viewer.page.model.PageWidget;

/**
 * 点选页面上的部件（印章、签名、图片）的回调
 */
public interface OnPageWidgetSelectedListener {
    void onPageWidgetSelected(MotionEvent motionEvent, PageWidget pageWidget);
}
