/*
 * Assistive-touch menu that, whenever a menu changes, posts the changed menu as a context event so
 * the shown menu can redraw it.
 */
package com.evtania.app.pdf.params.assistive;

import android.os.Bundle;

import com.evtania.app.pdf.params.PDFAssistiveTouchMenu;
import com.evtania.app.support.appcompat.RhPDFApi;

/**
 * 由 SDK 保存的悬浮菜单：菜单项改动后通知正在显示的菜单界面刷新该项
 */
public class PersistableAssistiveTouchMenu extends PDFAssistiveTouchMenu {

    private final RhPDFApi pdfApi;

    public PersistableAssistiveTouchMenu(RhPDFApi pdfApi) {
        this.pdfApi = pdfApi;
    }

    @Override
    protected void onMenuChanged(Menu menu) {
        // Without an API handle or a menu there is nothing to send, so the change is dropped
        // quietly.
        if (pdfApi == null || menu == null) {
            return;
        }
        Bundle args = new Bundle();
        // The menu is parceled under this key, and the event name tells the receiver to invalidate
        // that menu source.
        args.putParcelable("AssistiveMenuSource", menu);
        pdfApi.postContextEvent("InternalEvent.PDFAssistiveMenuSourceInvalidate", args);
    }
}
