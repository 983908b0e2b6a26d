/*
 * Groups text lines into one block whose bound is the union of the line bounds. It answers two
 * queries: which line a point hits or lies nearest to vertically, and which parts of each line
 * fall between two selection cursors.
 */
package com.evtania.app.pdf.viewer.page.text;

import android.graphics.PointF;
import android.graphics.RectF;

import com.evtania.app.utils.RectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面上的一段文字：上下相邻、水平范围重叠的若干文字行，按从上到下的顺序（页面坐标 y 轴向上）。
 */
public class PdfTextDialog {
    private final List<PdfInlineText> textLines;
    private final RectF bound;

    public PdfTextDialog(List<PdfInlineText> textLines) {
        // Keeps the caller's list itself when it is non-null. Lines with a null bound are left out
        // of the union, and an empty RectF is used when the union is null.
        this.textLines = textLines == null ? new ArrayList<PdfInlineText>() : textLines;
        List<RectF> bounds = new ArrayList<>();
        for (PdfInlineText line : this.textLines) {
            if (line.getBound() != null) {
                bounds.add(line.getBound());
            }
        }
        RectF union = RectHelper.fixedUnion(bounds);
        this.bound = union == null ? new RectF() : union;
    }

    public List<PdfInlineText> getTextLines() {
        return textLines;
    }

    public RectF getBound() {
        return bound;
    }

    /**
     * @return 包含该点的文字行（absolute），否则是垂直方向离点最近的一行
     */
    public TextLineQueryRs findTextLineBy(PointF point) {
        if (point == null || textLines.isEmpty()) {
            return new TextLineQueryRs(null, false);
        }
        PdfInlineText nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (PdfInlineText line : textLines) {
            RectF b = line.getBound();
            if (b == null) {
                continue;
            }
            if (RectHelper.contains(b, point)) {
                return new TextLineQueryRs(line, true);
            }
            // Only the vertical gap counts. With top 100 and bottom 120, y 90 or 130 gives 10 and
            // y 110 gives 0. Because of the strict comparison below, ties keep the earlier line.
            float distance = point.y < b.top ? b.top - point.y : Math.max(0f, point.y - b.bottom);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = line;
            }
        }
        return new TextLineQueryRs(nearest, false);
    }

    /**
     * 选择两点之间的文字：高度范围与 clipBox 相交的行入选，上方端点所在行取该点之后的字符，
     * 下方端点所在行取该点之前的字符，两点同在一行时取两点之间的字符，中间的行整行入选。
     *
     * @param cursorPoints    [起点, 终点]
     * @param selectDownwards 起点在终点之上（向下选择）
     */
    public List<PdfInlineText> enclose(PointF[] cursorPoints, RectF clipBox, boolean selectDownwards) {
        List<PdfInlineText> selected = new ArrayList<>();
        if (cursorPoints == null || cursorPoints.length < 2 || clipBox == null) {
            return selected;
        }
        RectF clip = RectHelper.fixed(clipBox);
        PointF upper = selectDownwards ? cursorPoints[0] : cursorPoints[1];
        PointF lower = selectDownwards ? cursorPoints[1] : cursorPoints[0];
        for (PdfInlineText line : textLines) {
            RectF b = line.getBound();
            // Lines with no vertical overlap with the clip are skipped before any cursor test.
            if (b == null || b.bottom < clip.top || b.top > clip.bottom) {
                continue;
            }
            boolean hasUpper = line.coversY(upper.y);
            boolean hasLower = line.coversY(lower.y);
            PdfInlineText part;
            if (hasUpper && hasLower) {
                // With both cursors on one line, the x order comes from the points, so upper.x 40
                // and lower.x 10 select centres from 10 to 40.
                part = line.subLine(Math.min(upper.x, lower.x), Math.max(upper.x, lower.x));
            } else if (hasUpper) {
                part = line.subLine(upper.x, Float.MAX_VALUE);
            } else if (hasLower) {
                part = line.subLine(-Float.MAX_VALUE, lower.x);
            } else {
                part = line;
            }
            // A slice with no characters has a null bound and is dropped, so the result holds only
            // non-empty parts.
            if (part.getBound() != null) {
                selected.add(part);
            }
        }
        return selected;
    }
}
