/*
 * Hint bar for stamp placement mode. It tells the user to tap the page to add a stamp, and its
 * exit button returns the reader to the normal VIEW page type. The bar is built lazily on first
 * show and attached to the controllers layer.
 */
package com.evtania.app.pdf.viewer.component;

import android.view.View;
import android.widget.FrameLayout;

import com.evtania.app.R;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;

/**
 * 盖章模式的提示条：提示点击页面加盖印章，可退出盖章
 */
public class DigitalSignSetupView extends SubView {

    private FrameLayout mRootView;

    public DigitalSignSetupView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.DIGITAL_SIGN_SETUP;
    }

    @Override
    protected void createInternal() {
        if (mRootView != null) {
            return;
        }
        // Leaving the mode only changes the reader's page view type; this panel does not hide
        // itself here.
        mRootView = PanelViews.createHintBar(getContext(), reader.getString(R.string.mosdk_annotation_click_to_add),
                reader.getString(R.string.mosdk_exit_button_desc), v -> reader.setPageViewType(RhPDFPageViewType.VIEW));
        attachToControllers(mRootView);
    }

    @Override
    public void show() {
        createInternal();
        // Raised to the front, so the bar stays above other panels already in the controllers
        // layer.
        mRootView.setVisibility(View.VISIBLE);
        mRootView.bringToFront();
    }

    @Override
    public void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isVisible() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void destroy() {
        // After destroy, the next show builds a new bar.
        detachFromControllers(mRootView);
        mRootView = null;
    }
}
