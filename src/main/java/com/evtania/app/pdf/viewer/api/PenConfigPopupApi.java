/*
 * Pen settings panel: creates and toggles the eraser, resets eraser mode, and returns the
 * PenConfigurationView.
 */
package com.evtania.app.pdf.viewer.api;

import com.evtania.app.pdf.viewer.component.PenConfigurationView;

/**
 * 画笔设置面板：橡皮擦开关与面板本身
 */
public interface PenConfigPopupApi {

    void createPenEraserView();

    void togglePenEraser();

    void togglePenEraser(boolean checked);

    void resetPenEraserMode();

    PenConfigurationView getPenSetupView();
}
