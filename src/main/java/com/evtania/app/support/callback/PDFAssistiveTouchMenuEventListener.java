/*
 * Lets the app fill the floating assistive-touch menu and react to taps on its items. Menu ids
 * identify the tapped item within its parent.
 */
package com.evtania.app.support.callback;

import com.evtania.app.pdf.params.PDFAssistiveTouchMenu;

/**
 * 悬浮菜单的创建和菜单项点击
 */
public interface PDFAssistiveTouchMenuEventListener {

    /**
     * @return 已填好菜单，阅读器显示它
     */
    boolean onCreateAssistiveTouchMenu(PDFAssistiveTouchMenu menu);

    void onAssistiveMenuItemClicked(PDFAssistiveTouchMenu menu, int parentMenuId, int menuId, String title);

    /**
     * Switch-style items also report their checked state.
     */
    void onAssistiveMenuItemSwitchClicked(PDFAssistiveTouchMenu menu, int parentMenuId, int menuId, String title, boolean checked);
}
