/*
 * Stand-in for the PDF rendering engine's document (PdfFile of a Pdfium-based viewer), which is
 * not rebuilt here. Pages are opened and drawn by the signing SDK's plain engine stand-in
 * (dallaVex.DallaVexUtil: page count and sizes, plain white pages), as the platform's PdfRenderer
 * has no engine on this host.
 * Page geometry (fitted sizes, offsets along the scroll axis, page/device mapping) is computed
 * here. The plain engine has no text layer, so a page reports no characters and no text.
 */
package com.evtania.app.pdf.viewer.page;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evtania.app.jni.PdfDocument;
import com.evtania.app.jni.compat.SizeF;
import com.evtania.app.pdf.viewer.page.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfFile {

    private final dallaVex.DallaVexUtil mRenderer = new dallaVex.DallaVexUtil();
    private final List<SizeF> mOriginalSizes = new ArrayList<>();
    private final List<SizeF> mPageSizes = new ArrayList<>();
    private final boolean mSwipeVertical;
    private final int mSpacingPx;
    private float mMaxWidth;
    private float mMaxHeight;

    PdfFile(File file, FitPolicy fitPolicy, float viewWidth, float viewHeight, boolean swipeVertical, int spacingPx)
            throws IOException {
        if (mRenderer.openFile(file.getPath()) <= 0) {
            throw new IOException("Not a PDF document: " + file);
        }
        mSwipeVertical = swipeVertical;
        mSpacingPx = spacingPx;
        for (int i = 0; i < mRenderer.numPages; i++) {
            mRenderer.gotoPage(i);
            mOriginalSizes.add(new SizeF(mRenderer.pageWidth, mRenderer.pageHeight));
        }
        recalculatePageSizes(fitPolicy, viewWidth, viewHeight);
    }

    /**
     * Fits every page into the view: by width, by height, or whole page.
     */
    void recalculatePageSizes(FitPolicy fitPolicy, float viewWidth, float viewHeight) {
        mPageSizes.clear();
        mMaxWidth = 0;
        mMaxHeight = 0;
        for (SizeF size : mOriginalSizes) {
            float w = size.getWidth();
            float h = size.getHeight();
            float scale;
            if (w <= 0 || h <= 0 || viewWidth <= 0 || viewHeight <= 0) {
                scale = 1f;
            } else if (fitPolicy == FitPolicy.HEIGHT) {
                scale = viewHeight / h;
            } else if (fitPolicy == FitPolicy.BOTH) {
                scale = Math.min(viewWidth / w, viewHeight / h);
            } else {
                scale = viewWidth / w;
            }
            SizeF fitted = new SizeF(w * scale, h * scale);
            mPageSizes.add(fitted);
            mMaxWidth = Math.max(mMaxWidth, fitted.getWidth());
            mMaxHeight = Math.max(mMaxHeight, fitted.getHeight());
        }
    }

    public int getPagesCount() {
        return mPageSizes.size();
    }

    private boolean valid(int pageIndex) {
        return pageIndex >= 0 && pageIndex < mPageSizes.size();
    }

    /** Size of the page fitted into the view, at zoom 1. */
    public SizeF getPageSize(int pageIndex) {
        return valid(pageIndex) ? mPageSizes.get(pageIndex) : new SizeF(0, 0);
    }

    /** Size of the page in PDF points. */
    public SizeF getOriginalPageSize(int pageIndex) {
        return valid(pageIndex) ? mOriginalSizes.get(pageIndex) : new SizeF(0, 0);
    }

    public SizeF getScaledPageSize(int pageIndex, float zoom) {
        SizeF size = getPageSize(pageIndex);
        return new SizeF(size.getWidth() * zoom, size.getHeight() * zoom);
    }

    public SizeF getMaxPageSize() {
        return new SizeF(mMaxWidth, mMaxHeight);
    }

    private float pageLength(int pageIndex) {
        SizeF size = getPageSize(pageIndex);
        return mSwipeVertical ? size.getHeight() : size.getWidth();
    }

    /** Length of the whole document along the scroll axis. */
    public float getDocLen(float zoom) {
        float len = 0;
        for (int i = 0; i < mPageSizes.size(); i++) {
            len += pageLength(i);
        }
        len += mSpacingPx * Math.max(0, mPageSizes.size() - 1);
        return len * zoom;
    }

    /** Offset of the page's start along the scroll axis. */
    public float getPageOffset(int pageIndex, float zoom) {
        if (pageIndex < 0) {
            return 0;
        }
        int end = Math.min(pageIndex, mPageSizes.size());
        float offset = 0;
        for (int i = 0; i < end; i++) {
            offset += pageLength(i) + mSpacingPx;
        }
        return offset * zoom;
    }

    /** Offset that centres the page across the scroll axis. */
    public float getSecondaryPageOffset(int pageIndex, float zoom) {
        SizeF size = getPageSize(pageIndex);
        if (mSwipeVertical) {
            return zoom * (mMaxWidth - size.getWidth()) / 2;
        }
        return zoom * (mMaxHeight - size.getHeight()) / 2;
    }

    /** Index of the page at the given offset along the scroll axis. */
    public int getPageAtOffset(float offset, float zoom) {
        int count = mPageSizes.size();
        if (count == 0) {
            return 0;
        }
        for (int i = 0; i < count; i++) {
            float end = getPageOffset(i, zoom) + pageLength(i) * zoom + mSpacingPx * zoom / 2;
            if (offset < end) {
                return i;
            }
        }
        return count - 1;
    }

    /**
     * Maps a rectangle in PDF page coordinates (points, origin bottom left) to device coordinates
     * of a page drawn at (startX, startY) with size (sizeX, sizeY).
     */
    public RectF mapRectToDevice(int pageIndex, int startX, int startY, int sizeX, int sizeY, RectF rect) {
        PointF a = mapPageCoordsToDevice(pageIndex, startX, startY, sizeX, sizeY, rect.left, rect.top);
        PointF b = mapPageCoordsToDevice(pageIndex, startX, startY, sizeX, sizeY, rect.right, rect.bottom);
        RectF mapped = new RectF(a.x, a.y, b.x, b.y);
        mapped.sort();
        return mapped;
    }

    public PointF mapPageCoordsToDevice(int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                        float pageX, float pageY) {
        SizeF original = getOriginalPageSize(pageIndex);
        float w = original.getWidth() <= 0 ? 1 : original.getWidth();
        float h = original.getHeight() <= 0 ? 1 : original.getHeight();
        return new PointF(startX + pageX / w * sizeX, startY + (h - pageY) / h * sizeY);
    }

    public PointF mapDeviceCoordsToPage(int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                        float deviceX, float deviceY) {
        SizeF original = getOriginalPageSize(pageIndex);
        float sx = sizeX <= 0 ? 1 : sizeX;
        float sy = sizeY <= 0 ? 1 : sizeY;
        return new PointF((deviceX - startX) / sx * original.getWidth(),
                original.getHeight() - (deviceY - startY) / sy * original.getHeight());
    }

    /** Draws the page into a new bitmap of the given size (white background). */
    public synchronized Bitmap renderPageBitmap(int pageIndex, int width, int height) {
        if (!valid(pageIndex) || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        mRenderer.gotoPage(pageIndex);
        mRenderer.attachPageBmp(bitmap, mRenderer.objID);
        mRenderer.setAndroidPageInfo(mRenderer.objID, width / mRenderer.pageWidth, height / mRenderer.pageHeight, 0, 0, width, height);
        mRenderer.drawDraftPageEx(mRenderer.objID, 0, 0);
        mRenderer.detachPageBmp(bitmap, mRenderer.objID);
        return bitmap;
    }

    /** The plain engine has no text layer: no characters. */
    public int countCharactersOnPage(int pageIndex) {
        return 0;
    }

    /** The plain engine has no text layer: no character boxes. */
    public RectF measureCharacterBox(int pageIndex, int charIndex) {
        return null;
    }

    /** The plain engine has no text layer: no text. */
    public String extractText(int pageIndex, RectF bounds) {
        return null;
    }

    /** The plain engine reads no outline: an empty table of contents. */
    public List<PdfDocument.Bookmark> getBookmarks() {
        return new ArrayList<>();
    }

    public synchronized void dispose() {
        mRenderer.saveFile(mRenderer.objID, "");
    }
}
