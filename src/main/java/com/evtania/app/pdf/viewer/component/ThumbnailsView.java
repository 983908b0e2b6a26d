package com.evtania.app.pdf.viewer.component;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtania.app.jni.compat.SizeF;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.page.PDFReader;
import com.evtania.app.pdf.viewer.page.PdfFile;
import com.evtania.app.pdf.viewer.page.RhPDFThumbnailsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面缩略图：三列列出各页（只列部分页时列出给定的页，用于书签），点击后交给回调
 */
public class ThumbnailsView extends SubView {

    private static final int COLUMNS = 3;

    private LinearLayout mRootView;
    private RecyclerView mGrid;
    private RhPDFThumbnailsCallback mCallback;
    private boolean mPartialPages;
    private final List<Integer> mPartialPagesIndex = new ArrayList<>();
    private final List<Integer> mPages = new ArrayList<>();

    public ThumbnailsView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.THUMBNAILS;
    }

    @Override
    protected void createInternal() {
        if (mRootView != null) {
            return;
        }
        mGrid = new RecyclerView(getContext());
        mGrid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        mGrid.setAdapter(new ThumbnailAdapter());
        mRootView = PanelViews.createPanel(getContext(), mPartialPages ? "书签" : "缩略图", mGrid, v -> hide());
        attachToControllers(mRootView);
    }

    public void setCallback(RhPDFThumbnailsCallback callback) {
        mCallback = callback;
    }

    public void setPartialPages(boolean partialPages) {
        if (mRootView != null && mPartialPages != partialPages) {
            detachFromControllers(mRootView);
            mRootView = null;
        }
        mPartialPages = partialPages;
    }

    public void setPartialPagesIndex(List<Integer> pagesIndex) {
        mPartialPagesIndex.clear();
        if (pagesIndex != null) {
            mPartialPagesIndex.addAll(pagesIndex);
        }
    }

    @Override
    public void show() {
        createInternal();
        mPages.clear();
        int count = reader.getPageContext() == null ? 0 : reader.getPageContext().getPagesCount();
        if (mPartialPages) {
            for (Integer page : mPartialPagesIndex) {
                if (page != null && page >= 0 && page < count) {
                    mPages.add(page);
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                mPages.add(i);
            }
        }
        if (mPages.isEmpty()) {
            reader.popupBottomStatusMessage(mPartialPages ? "没有书签" : "文档没有页面");
            return;
        }
        if (mGrid.getAdapter() != null) {
            mGrid.getAdapter().notifyDataSetChanged();
        }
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

    private static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        ThumbnailHolder(LinearLayout item, ImageView image, TextView label) {
            super(item);
            this.image = image;
            this.label = label;
        }
    }

    private class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = PanelViews.dp(parent.getContext(), 6);
            item.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            image.setAdjustViewBounds(true);
            item.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView label = new TextView(parent.getContext());
            label.setGravity(Gravity.CENTER);
            item.addView(label);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ThumbnailHolder(item, image, label);
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            final int page = mPages.get(position);
            holder.label.setText(String.valueOf(page + 1));
            holder.image.setImageBitmap(renderThumbnail(page));
            holder.itemView.setOnClickListener(v -> {
                hide();
                if (mCallback != null) {
                    mCallback.onThumbnailsSelected(page);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPages.size();
        }
    }

    private Bitmap renderThumbnail(int page) {
        PDFReader readerView = reader.getReaderView();
        PdfFile pdfFile = readerView == null ? null : readerView.getPdfFile();
        if (pdfFile == null) {
            return null;
        }
        SizeF size = pdfFile.getPageSize(page);
        int width = PanelViews.dp(getContext(), 96);
        int height = size.getWidth() <= 0 ? width : Math.round(width * size.getHeight() / size.getWidth());
        try {
            return pdfFile.renderPageBitmap(page, width, height);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
