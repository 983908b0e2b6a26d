/*
 * Contract for screens that toggle immersive mode, hiding or restoring system bars and toolbar,
 * and that expose their root view and toolbar.
 */
package com.evtania.app.base.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * 沉浸模式：隐藏或者显示系统栏和工具栏
 */
public interface UIImmersiveView {

    /**
     * @return 是否进入了沉浸模式
     */
    boolean activeImmersiveMode();

    /**
     * @return 是否退出了沉浸模式
     */
    boolean deActiveImmersiveMode();

    boolean isImmersiveModeActivated();

    void toggleImmersiveMode();

    View getRootView();

    Toolbar getToolbar();
}
