/*
 * Gives every reader panel a main-thread Handler, the shared RhPDFReaderApi, forwarding helpers
 * for colours, views and visibility, and helpers that add a panel to or remove it from the
 * full-size controllers layer. Subclasses build their views in createInternal and override the
 * no-op show, hide, isVisible, destroy and handleInternalEvent. The panels in this document guard
 * createInternal with a null check on their root view, so repeated create or show calls build the
 * views only once, and after destroy the next call rebuilds them.
 */
package com.evtania.app.pdf.viewer.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evtania.app.pdf.viewer.RhPDFReaderApi;

/**
 * 阅读器的子面板（搜索、画笔设置、选项菜单等）的基类。
 * 面板的视图属于阅读器的布局，create() 时由子类通过 reader.findViewById 取得。
 * 面板本身是主线程的 Handler，对话框等可把结果以 Message 发回给它（handleMessage）。
 */
public abstract class SubView extends Handler {

    /**
     * 子面板的类型
     */
    public enum SubViewType {
        SEARCH,
        DRAW_CONTROLLER,
        PREFERENCES,
        DIGITAL_SIGN_DIALOG,
        FREE_TEXT_SIGNATURE_EDITOR,
        OPTIONS_MENU,
        PAGE_CONFIGURATION,
        THUMBNAILS,
        OUTLINES,
        DIGITAL_SIGNATURE_INFO,
        SIGN_SERVER_STAMP,
        DIGITAL_SIGN_SETUP,
        CUSTOM_NAVIGATION,
        FILE_ATTACHMENT,
        ASSISTIVE_TOUCH,
        TEXT_ANNOTATION_TOOLS,
        IMAGE_ANNOTATION_TOOLS
    }

    protected final RhPDFReaderApi reader;

    /**
     * Set by create() and never cleared here, so it stays true after destroy().
     */
    private boolean mCreated = false;

    public SubView(RhPDFReaderApi reader) {
        // Binding to the main looper means messages and posted Runnables always run on the UI
        // thread, whatever thread builds the panel.
        super(Looper.getMainLooper());
        this.reader = reader;
    }

    public abstract SubViewType getViewType();

    protected abstract void createInternal();

    /**
     * 取得并设置面板的视图。文档重新加载后可以再次调用
     */
    public void create() {
        // The flag is set before createInternal runs, so isCreated is already true while the
        // subclass builds its views.
        mCreated = true;
        createInternal();
    }

    public boolean isCreated() {
        return mCreated;
    }

    public Context getContext() {
        return reader.getActivity();
    }

    public RhPDFReaderApi getViewer() {
        return reader;
    }

    public <T extends View> T findViewById(int id) {
        return reader.findViewById(id);
    }

    public int getPrimaryColor() {
        return reader.getPrimaryColor();
    }

    public int getPrimaryDarkColor() {
        return reader.getPrimaryDarkColor();
    }

    public int getPrimaryControlColor() {
        return reader.getPrimaryControlColor();
    }

    public void visibilityShow(View... views) {
        reader.visibilityShow(views);
    }

    public void visibilityGone(View... views) {
        reader.visibilityGone(views);
    }

    /**
     * 把面板的视图放进阅读器的控件层（铺满阅读区域）
     */
    protected void attachToControllers(View panel) {
        android.view.ViewGroup controllers = reader.findViewById(com.evtania.app.R.id.viewer_activity_controllers);
        // Android rejects adding a view that already has a parent, so a panel that is already
        // attached is skipped. If the controllers layer is missing, the panel is simply not
        // attached.
        if (controllers != null && panel.getParent() == null) {
            controllers.addView(panel, new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void detachFromControllers(View panel) {
        // Safe to call with null or with a view that is already detached; destroy methods pass
        // their root view, which may never have been created.
        if (panel != null && panel.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) panel.getParent()).removeView(panel);
        }
    }

    /**
     * Defaults for panels without their own visibility: showing and hiding do nothing, and
     * isVisible stays false.
     */
    public void show() {
    }

    public void hide() {
    }

    public boolean isVisible() {
        return false;
    }

    public void destroy() {
    }

    /**
     * 阅读器收到的每个内部事件都会转给各子面板，data 可能为 null
     */
    public void handleInternalEvent(String event, Bundle data) {
    }
}
