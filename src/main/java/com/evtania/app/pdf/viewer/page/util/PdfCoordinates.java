/*
 * Converts between view pixels and PDF page points by first placing the page on screen.
 * pageOnScreen combines the view's scroll offsets with the PdfFile's per-page offsets and scaled
 * size at the current zoom. PdfFile's device-mapping calls then do the page-level transform
 * against that rectangle, truncated to ints.
 */
package com.evtania.app.pdf.viewer.page.util;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.evtania.app.jni.compat.SizeF;
import com.evtania.app.pdf.viewer.page.PDFView;
import com.evtania.app.pdf.viewer.page.PdfFile;

/**
 * 视图（屏幕）坐标与 PDF 页面坐标（点，原点在页面左下角）之间的换算。
 * 未给出页码时：屏幕坐标换算到点所在的页，页面坐标换算到当前页。文档未加载时返回 null。
 */
public final class PdfCoordinates {

    private PdfCoordinates() {
    }

    /**
     * @return 点击位置所在页的索引，文档未加载时为 -1
     */
    public static int getPageIndexByClick(MotionEvent e, PDFView view) {
        return getPageIndexAt(e.getX(0), e.getY(0), view);
    }

    private static int getPageIndexAt(float x, float y, PDFView view) {
        PdfFile pdfFile = view.getPdfFile();
        if (pdfFile == null || pdfFile.getPagesCount() == 0) {
            return -1;
        }
        // Only the scroll axis matters here. With vertical swiping, y 120 and currentYOffset -500
        // give a document offset of 620, which getPageAtOffset maps to a page at the current zoom.
        float offset = view.isSwipeVertical() ? -view.getCurrentYOffset() + y : -view.getCurrentXOffset() + x;
        return pdfFile.getPageAtOffset(offset, view.getZoom());
    }

    /**
     * @return 页面在视图中的位置
     */
    private static RectF pageOnScreen(PDFView view, PdfFile pdfFile, int pageIndex) {
        float zoom = view.getZoom();
        SizeF size = pdfFile.getScaledPageSize(pageIndex, zoom);
        float main = pdfFile.getPageOffset(pageIndex, zoom);
        float secondary = pdfFile.getSecondaryPageOffset(pageIndex, zoom);
        // The main offset runs along the swipe direction and the secondary offset runs across it,
        // so their x and y roles swap with isSwipeVertical.
        float left = view.getCurrentXOffset() + (view.isSwipeVertical() ? secondary : main);
        float top = view.getCurrentYOffset() + (view.isSwipeVertical() ? main : secondary);
        return new RectF(left, top, left + size.getWidth(), top + size.getHeight());
    }

    public static PointF convertScreenPointToPageBy(float x, float y, PDFView view, int pageIndex) {
        PdfFile pdfFile = view.getPdfFile();
        if (pdfFile == null || pageIndex < 0 || pageIndex >= pdfFile.getPagesCount()) {
            return null;
        }
        RectF page = pageOnScreen(view, pdfFile, pageIndex);
        return pdfFile.mapDeviceCoordsToPage(pageIndex, (int) page.left, (int) page.top,
                (int) page.width(), (int) page.height(), x, y);
    }

    /**
     * Picks the page under the point itself. A page index outside the valid range, including -1,
     * makes the conversion return null.
     */
    public static PointF convertScreenPointToPdfPagePoint(float x, float y, PDFView view) {
        return convertScreenPointToPageBy(x, y, view, getPageIndexAt(x, y, view));
    }

    public static PointF convertScreenPointToPdfPagePoint(MotionEvent e, PDFView view) {
        return convertScreenPointToPdfPagePoint(e.getX(0), e.getY(0), view);
    }

    /**
     * 以矩形左上角所在的页换算整个矩形
     */
    public static RectF convertScreenRectToPdfPageRect(RectF rect, PDFView view) {
        if (rect == null) {
            return null;
        }
        // Both corners use the top-left corner's page, so a rectangle spanning two pages is mapped
        // wholly in that page's space. The result keeps the two mapped corners in the order they
        // were mapped.
        int pageIndex = getPageIndexAt(rect.left, rect.top, view);
        PointF a = convertScreenPointToPageBy(rect.left, rect.top, view, pageIndex);
        PointF b = convertScreenPointToPageBy(rect.right, rect.bottom, view, pageIndex);
        if (a == null || b == null) {
            return null;
        }
        return new RectF(a.x, a.y, b.x, b.y);
    }

    public static Point convertPdfPagePointToScreen(int pageIndex, PointF point, PDFView view) {
        PdfFile pdfFile = view.getPdfFile();
        if (point == null || pdfFile == null || pageIndex < 0 || pageIndex >= pdfFile.getPagesCount()) {
            return null;
        }
        RectF page = pageOnScreen(view, pdfFile, pageIndex);
        PointF p = pdfFile.mapPageCoordsToDevice(pageIndex, (int) page.left, (int) page.top,
                (int) page.width(), (int) page.height(), point.x, point.y);
        // Device coordinates are rounded to the nearest pixel: 12.5 becomes 13 and 12.4 becomes
        // 12.
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    /**
     * 把当前页上的矩形换算到视图坐标（已排正）
     */
    public static RectF convertPdfPageRectToScreen(RectF rect, PDFView view) {
        PdfFile pdfFile = view.getPdfFile();
        if (rect == null || pdfFile == null) {
            return null;
        }
        // Uses the view's current page rather than locating the page from the rectangle, so the
        // rectangle is taken to lie on that page.
        int pageIndex = view.getCurrentPage();
        if (pageIndex < 0 || pageIndex >= pdfFile.getPagesCount()) {
            return null;
        }
        RectF page = pageOnScreen(view, pdfFile, pageIndex);
        return pdfFile.mapRectToDevice(pageIndex, (int) page.left, (int) page.top,
                (int) page.width(), (int) page.height(), rect);
    }
}
