/*
 * Normalises and combines rectangles whose top may lie below bottom, as in upward-y page
 * coordinates. Most methods work on sorted copies made by fixed. invertedCoordinatePad and
 * padSearchQuery instead modify the rectangle passed in, keeping its orientation.
 */
package com.evtania.app.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import com.evtania.app.pdf.viewer.page.text.PdfTextRect;

import java.util.List;

/**
 * 矩形的计算。PDF 页面坐标的 y 轴向上，矩形的 top 可能大于 bottom，这里的方法都先把它排正。
 */
public final class RectHelper {

    /**
     * 搜索结果高亮框的外扩（像素）
     */
    private static final float SEARCH_QUERY_PADDING = 4f;

    private RectHelper() {
    }

    /**
     * @return 排正后的副本（left <= right，top <= bottom），rect 为 null 时返回 null
     */
    public static RectF fixed(RectF rect) {
        if (rect == null) {
            return null;
        }
        // Copying first leaves the caller's rectangle unchanged; sort swaps left/right and
        // top/bottom where needed.
        RectF r = new RectF(rect);
        r.sort();
        return r;
    }

    /**
     * @return 所有矩形（排正后）的并集，列表为空时返回 null
     */
    public static RectF fixedUnion(List<RectF> rects) {
        if (rects == null || rects.isEmpty()) {
            return null;
        }
        // union starts as null so that null entries can be skipped; a list containing only nulls
        // returns null.
        RectF union = null;
        for (RectF r : rects) {
            if (r == null) {
                continue;
            }
            RectF f = fixed(r);
            if (union == null) {
                union = f;
            } else {
                // union is a fresh copy from fixed, so growing it does not touch any input
                // rectangle.
                union.union(f);
            }
        }
        return union;
    }

    /**
     * @return 各字符框的并集，列表为空时返回 null
     */
    public static RectF joinBounds(List<PdfTextRect> characters) {
        if (characters == null || characters.isEmpty()) {
            return null;
        }
        RectF union = null;
        for (PdfTextRect c : characters) {
            // Entries that are null, or have no bounds, are skipped, as in fixedUnion.
            if (c == null || c.getBound() == null) {
                continue;
            }
            RectF f = fixed(c.getBound());
            if (union == null) {
                union = f;
            } else {
                union.union(f);
            }
        }
        return union;
    }

    /**
     * @return 以两点为对角的矩形（已排正），任一点为 null 时返回 null
     */
    public static RectF rect(PointF a, PointF b) {
        if (a == null || b == null) {
            return null;
        }
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    /**
     * 点是否落在矩形内（含边界），不论矩形的 top、bottom 哪个大
     */
    public static boolean contains(RectF rect, PointF point) {
        if (rect == null || point == null) {
            return false;
        }
        RectF f = fixed(rect);
        // Example: for a rectangle (0, 100, 50, 20), fixed gives top 20 and bottom 100, so the
        // point (10, 60) is inside.
        return point.x >= f.left && point.x <= f.right && point.y >= f.top && point.y <= f.bottom;
    }

    /**
     * 把矩形的四边各向外扩 pad，不论坐标轴方向
     */
    public static void invertedCoordinatePad(RectF rect, float pad) {
        if (rect == null) {
            return;
        }
        // Each axis is widened in whichever direction it runs. For example, left 10, right 20, top
        // 50, bottom 30 with pad 4 becomes left 6, right 24, top 54, bottom 26.
        if (rect.left <= rect.right) {
            rect.left -= pad;
            rect.right += pad;
        } else {
            rect.left += pad;
            rect.right -= pad;
        }
        if (rect.top <= rect.bottom) {
            rect.top -= pad;
            rect.bottom += pad;
        } else {
            rect.top += pad;
            rect.bottom -= pad;
        }
    }

    /**
     * @return 外扩了搜索高亮边距的矩形（修改并返回传入的矩形）
     */
    public static RectF padSearchQuery(RectF rect) {
        // The rectangle passed in is modified and returned, so pass a copy to keep the original.
        invertedCoordinatePad(rect, SEARCH_QUERY_PADDING);
        return rect;
    }
}
