package com.evtania.app.pdf.viewer.component;

import android.os.Bundle;

import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.component.freetext.FreeTextSignatureEditView;

/**
 * 文字批注模式：打开文字批注编辑窗口，关闭模式时收起它
 */
public class TextAnnotationToolsView extends SubView {

    private FreeTextSignatureEditView mEditView;

    public TextAnnotationToolsView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.TEXT_ANNOTATION_TOOLS;
    }

    @Override
    protected void createInternal() {
        if (mEditView == null) {
            mEditView = new FreeTextSignatureEditView(reader);
            mEditView.create();
        }
    }

    @Override
    public void show() {
        createInternal();
        mEditView.showFreeTextEditView();
    }

    @Override
    public void hide() {
        if (mEditView != null && mEditView.isVisible()) {
            mEditView.dismissFreeTextEditView();
        }
    }

    @Override
    public boolean isVisible() {
        return mEditView != null && mEditView.isVisible();
    }

    @Override
    public void handleInternalEvent(String event, Bundle data) {
        if (mEditView != null) {
            mEditView.handleInternalEvent(event, data);
        }
    }

    @Override
    public void destroy() {
        if (mEditView != null) {
            mEditView.destroy();
            mEditView = null;
        }
    }
}
