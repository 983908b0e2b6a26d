/*
 * Hint bar for image annotation mode. It is built and attached lazily like the other hint bars,
 * and its exit button returns the reader to the VIEW page type. showWithImage also takes the
 * pending note image from the page context and hands it to the reader, which places it on the
 * page.
 */
package com.evtania.app.pdf.viewer.component;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.evtania.app.R;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;

/**
 * 图片批注模式的提示条。showWithImage 把待加的图片批注放到页面上，由用户移动、缩放后保存
 */
public class ImageAnnotationToolsView extends SubView {

    private FrameLayout mRootView;

    public ImageAnnotationToolsView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.IMAGE_ANNOTATION_TOOLS;
    }

    @Override
    protected void createInternal() {
        if (mRootView != null) {
            return;
        }
        mRootView = PanelViews.createHintBar(getContext(), reader.getString(R.string.mosdk_annotation_click_to_add),
                reader.getString(R.string.mosdk_exit_button_desc), v -> reader.setPageViewType(RhPDFPageViewType.VIEW));
        attachToControllers(mRootView);
    }

    @Override
    public void show() {
        createInternal();
        mRootView.setVisibility(View.VISIBLE);
        mRootView.bringToFront();
    }

    /**
     * 显示提示条，并把待加的图片批注放到页面上
     */
    public void showWithImage() {
        // The bar is shown even when no image is waiting.
        show();
        RhPDFPageContext pageContext = reader.getPageContext();
        // A missing page context is treated like having no pending image.
        Bitmap image = pageContext == null ? null : pageContext.getPendingNoteImage();
        if (image != null) {
            // Each call adds the pending image again, so calling this twice can place the same
            // image twice if it is still pending.
            reader.addImageAnnotation(image);
        }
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
        detachFromControllers(mRootView);
        mRootView = null;
    }
}
