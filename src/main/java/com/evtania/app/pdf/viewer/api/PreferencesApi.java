/*
 * Show, hide and visibility query for the reader's preferences panel.
 */
package com.evtania.app.pdf.viewer.api;

/**
 * 阅读器偏好设置面板
 */
public interface PreferencesApi {

    void show();

    void hide();

    boolean isVisible();
}
