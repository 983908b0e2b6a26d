/*
 * Shows the document's table of contents as an indented list. Each show flattens the bookmark tree
 * from the reader view, depth first and in order, into a list of entries and a matching list of
 * titles. A tap hides the panel and passes the chosen bookmark to the OnOutlineActionListener, if
 * one is set.
 */
package com.evtania.app.pdf.viewer.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtania.app.jni.PdfDocument;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.page.PDFReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档目录：逐级缩进列出目录项，点击后交给回调
 */
public class OutlinesView extends SubView {

    private LinearLayout mRootView;
    private ListView mList;
    /**
     * Kept in step with the displayed titles: list position i is the bookmark at index i.
     */
    private final List<PdfDocument.Bookmark> mEntries = new ArrayList<>();
    private OnOutlineActionListener mCallback;

    public OutlinesView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.OUTLINES;
    }

    @Override
    protected void createInternal() {
        if (mRootView != null) {
            return;
        }
        // The bounds check ignores positions outside the current entries.
        mList = PanelViews.createList(getContext(), new ArrayList<String>(), position -> {
            if (position >= 0 && position < mEntries.size()) {
                PdfDocument.Bookmark bookmark = mEntries.get(position);
                // Hidden before the callback, so a navigation the callback starts is not covered
                // by the panel.
                hide();
                if (mCallback != null) {
                    mCallback.onOutlineClicked(bookmark);
                }
            }
        });
        mRootView = PanelViews.createPanel(getContext(), "目录", mList, v -> hide());
        attachToControllers(mRootView);
    }

    public void setCallback(OnOutlineActionListener callback) {
        mCallback = callback;
    }

    /**
     * Pre-order walk that adds four spaces per level. For example, a chapter with two sections
     * gives "Ch", "    S1", "    S2", and entries get the chapter and then its sections, in the
     * same order. A null title becomes an empty string.
     */
    private void collect(List<PdfDocument.Bookmark> bookmarks, int depth, List<String> titles) {
        for (PdfDocument.Bookmark bookmark : bookmarks) {
            StringBuilder title = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                title.append("    ");
            }
            title.append(bookmark.getTitle() == null ? "" : bookmark.getTitle());
            mEntries.add(bookmark);
            titles.add(title.toString());
            if (bookmark.hasChildren()) {
                collect(bookmark.getChildren(), depth + 1, titles);
            }
        }
    }

    @Override
    public void show() {
        createInternal();
        // Cleared before collecting, so entries from an earlier show cannot shift the position
        // mapping.
        mEntries.clear();
        List<String> titles = new ArrayList<>();
        PDFReader readerView = reader.getReaderView();
        if (readerView != null) {
            // Without a reader view, nothing is collected and the empty-list branch runs.
            collect(readerView.getTableOfContents(), 0, titles);
        }
        // An empty table of contents shows only a status message, and the panel keeps its current
        // visibility.
        if (titles.isEmpty()) {
            reader.popupBottomStatusMessage("文档没有目录");
            return;
        }
        PanelViews.setItems(mList, titles);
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
