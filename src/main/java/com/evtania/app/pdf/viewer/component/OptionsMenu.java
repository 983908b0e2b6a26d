/*
 * "More" menu listing the built-in options in a 220 dp wide list at the top right of the reading
 * area. A full-size transparent root catches taps outside the list and hides the menu. Item clicks
 * go to the listener set through setCallback. show does not build the views, so create() must have
 * run first; otherwise show, hide and toggle do nothing.
 */
package com.evtania.app.pdf.viewer.component;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuAdapter;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuItem;

/**
 * 阅读器的“更多”菜单：在阅读区域右上角列出内置功能，点击空白处关闭
 */
public class OptionsMenu extends SubView {

    private FrameLayout mRootView;
    private BuildInOptionsMenuAdapter mAdapter;
    /**
     * Kept so a listener set before the views exist can be given to the adapter when it is
     * created.
     */
    private BuildInOptionsMenuAdapter.BuildInOptionsClickListener mCallback;

    public OptionsMenu(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.OPTIONS_MENU;
    }

    @Override
    protected void createInternal() {
        if (mRootView != null) {
            return;
        }
        mRootView = new FrameLayout(getContext());
        mRootView.setVisibility(View.GONE);
        // The root covers the whole reading area, so any tap outside the list closes the menu.
        mRootView.setOnClickListener(v -> hide());
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setBackgroundColor(Color.WHITE);
        mAdapter = new BuildInOptionsMenuAdapter(BuildInOptionsMenuItem.defaultItems());
        // Applies a callback that was set earlier, possibly null; setCallback covers the case
        // where it is set later.
        mAdapter.setListener(mCallback);
        list.setAdapter(mAdapter);
        // 220 dp in pixels; for example, 440 px at density 2.
        int width = Math.round(220 * getContext().getResources().getDisplayMetrics().density);
        mRootView.addView(list, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        attachToControllers(mRootView);
    }

    public void setCallback(BuildInOptionsMenuAdapter.BuildInOptionsClickListener callback) {
        mCallback = callback;
        if (mAdapter != null) {
            mAdapter.setListener(callback);
        }
    }

    public void toggle() {
        if (isVisible()) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void show() {
        // Unlike the other panels, show does not call createInternal, so before create() it is a
        // no-op.
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
            mRootView.bringToFront();
        }
    }

    @Override
    public void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭菜单后执行 runnable
     */
    public void hide(Runnable runnable) {
        hide();
        if (runnable != null) {
            // The Runnable goes onto this Handler's main-thread queue, so it runs after the
            // current event finishes rather than inside hide.
            post(runnable);
        }
    }

    @Override
    public boolean isVisible() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void destroy() {
        // A later show does nothing until create() is called again.
        detachFromControllers(mRootView);
        mRootView = null;
    }
}
