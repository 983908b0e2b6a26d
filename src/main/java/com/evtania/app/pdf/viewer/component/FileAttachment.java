/*
 * Lists the names of the document's attachments in a panel. Tapping one hides the panel and asks
 * the reader to open that attachment. Each show copies the reader's current attachment list, so
 * the names shown and the item lookup always come from the same snapshot.
 */
package com.evtania.app.pdf.viewer.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.support.appcompat.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档的附件列表，点击后在阅读器中打开该附件
 */
public class FileAttachment extends SubView {

    private LinearLayout mRootView;
    private ListView mList;
    /**
     * A snapshot taken on each show; list position i maps to element i.
     */
    private final List<Attachment> mAttachments = new ArrayList<>();

    public FileAttachment(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.FILE_ATTACHMENT;
    }

    @Override
    protected void createInternal() {
        if (mRootView != null) {
            return;
        }
        // The list starts empty and is filled in show. The bounds check ignores taps whose
        // position no longer matches the snapshot.
        mList = PanelViews.createList(getContext(), new ArrayList<String>(), position -> {
            if (position >= 0 && position < mAttachments.size()) {
                Attachment attachment = mAttachments.get(position);
                // Hidden before opening, so the panel is not left over the attachment view.
                hide();
                reader.openAttachmentDocument(attachment);
            }
        });
        mRootView = PanelViews.createPanel(getContext(), "附件", mList, v -> hide());
        attachToControllers(mRootView);
    }

    @Override
    public void show() {
        createInternal();
        // The snapshot is refilled on every show, so attachments added after the last show appear.
        mAttachments.clear();
        List<Attachment> attachments = reader.getAttachments();
        if (attachments != null) {
            mAttachments.addAll(attachments);
        }
        // With no attachments, only a status message is shown and the panel keeps its current
        // visibility.
        if (mAttachments.isEmpty()) {
            reader.popupBottomStatusMessage("文档没有附件");
            return;
        }
        List<String> names = new ArrayList<>();
        for (Attachment attachment : mAttachments) {
            names.add(attachment.getFileName());
        }
        PanelViews.setItems(mList, names);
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
        detachFromControllers(mRootView);
        mRootView = null;
    }
}
