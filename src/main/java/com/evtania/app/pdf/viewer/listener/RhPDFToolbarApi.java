/*
 * Lets the host supply the toolbar view that the reader's popup menu anchors to.
 */
package com.evtania.app.pdf.viewer.listener;

import android.view.View;

/**
 * 宿主 Activity 实现此接口时，阅读器的弹出菜单锚定在它的工具栏“更多”按钮上
 */
public interface RhPDFToolbarApi {

    View getToolbarMoreButton();
}
