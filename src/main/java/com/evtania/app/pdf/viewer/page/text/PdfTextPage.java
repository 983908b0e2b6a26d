/*
 * Builds the text blocks of one page from its lines. Lines with a null bound are dropped, and the
 * rest are sorted by bottom descending, then left ascending. In that order, each line joins the
 * first group whose most recent line is adjacent to it, or else opens a new group. Each group
 * becomes a PdfTextDialog, and findTextDialogBy locates the block under or nearest a point.
 */
package com.evtania.app.pdf.viewer.page.text;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一页的文字：文字行按从上到下排好（页面坐标 y 轴向上），再把上下相邻、水平范围重叠的行合成文字段。
 */
public class PdfTextPage {
    private final int page;
    private final List<PdfTextDialog> dialogs = new ArrayList<>();

    public PdfTextPage(int page, List<PdfInlineText> textLines) {
        this.page = page;
        List<PdfInlineText> lines = new ArrayList<>();
        if (textLines != null) {
            for (PdfInlineText line : textLines) {
                if (line != null && line.getBound() != null) {
                    lines.add(line);
                }
            }
        }
        Collections.sort(lines, new Comparator<PdfInlineText>() {
            @Override
            public int compare(PdfInlineText a, PdfInlineText b) {
                int byY = Float.compare(b.getBound().bottom, a.getBound().bottom);
                return byY != 0 ? byY : Float.compare(a.getBound().left, b.getBound().left);
            }
        });
        List<List<PdfInlineText>> groups = new ArrayList<>();
        // lastBounds.get(i) is the bound of the most recently added line of groups.get(i). The two
        // lists grow together and must stay index-aligned.
        List<RectF> lastBounds = new ArrayList<>();
        for (PdfInlineText line : lines) {
            RectF b = line.getBound();
            int target = -1;
            // The first match wins, so a line adjacent to two groups joins the one created
            // earlier.
            for (int i = 0; i < groups.size(); i++) {
                if (adjacent(lastBounds.get(i), b)) {
                    target = i;
                    break;
                }
            }
            if (target < 0) {
                groups.add(new ArrayList<PdfInlineText>());
                lastBounds.add(b);
                target = groups.size() - 1;
            } else {
                lastBounds.set(target, b);
            }
            groups.get(target).add(line);
        }
        for (List<PdfInlineText> group : groups) {
            dialogs.add(new PdfTextDialog(group));
        }
    }

    /**
     * 下一行与上一行的间距不超过两行中较高的行高，且水平范围重叠
     */
    private static boolean adjacent(RectF above, RectF below) {
        float lineHeight = Math.max(above.height(), below.height());
        // Example, as left, top, right, bottom: above is (0, 200, 100, 210) and below is (50, 180,
        // 150, 190). Line height is 10 and gap is 200 − 190 = 10, and the x ranges overlap, so the
        // two lines join.
        float gap = above.top - below.bottom;
        boolean overlapX = below.left <= above.right && below.right >= above.left;
        return gap <= lineHeight && overlapX;
    }

    public int getPage() {
        return page;
    }

    public List<PdfTextDialog> getDialogs() {
        return dialogs;
    }

    /**
     * @return 包围框含该点的文字段（absolute），否则是离点最近的文字段；页面没有文字时无结果
     */
    public TextDialogQueryRs findTextDialogBy(PointF point) {
        if (point == null || dialogs.isEmpty()) {
            return new TextDialogQueryRs(null, false);
        }
        PdfTextDialog nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (PdfTextDialog dialog : dialogs) {
            RectF b = dialog.getBound();
            if (b.contains(point.x, point.y)) {
                return new TextDialogQueryRs(dialog, true);
            }
            float dx = Math.max(0f, Math.max(b.left - point.x, point.x - b.right));
            float dy = Math.max(0f, Math.max(b.top - point.y, point.y - b.bottom));
            // Squared distance from the point to the rectangle, with zero on each axis where the
            // point lies within range. Box (0, 0, 10, 10) and point (13, 14) give 9 + 16 = 25. The
            // value is only compared, never square-rooted.
            float distance = dx * dx + dy * dy;
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = dialog;
            }
        }
        return new TextDialogQueryRs(nearest, false);
    }
}
