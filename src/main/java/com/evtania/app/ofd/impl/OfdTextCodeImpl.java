/*
 * Turns one text code (a start point, optional per-character advances and the text) into
 * per-character text nodes with absolute and relative boxes. The constructor does all the work
 * once: it prefixes the advance lists with the origin, applies the optional matrix to each x/y
 * pair, picks glyph codes, and then accumulates the advances to place each character. Everything
 * is immutable afterwards, and the getters only read the precomputed arrays and nodes.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.api.OfdCGTransform;
import com.evtania.app.ofd.api.OfdTextCode;
import com.evtania.app.utils.CTMatrix;

import java.util.Arrays;

public class OfdTextCodeImpl implements OfdTextCode {

    /*
     * delta[0] holds the x offsets, delta[1] the y offsets,
     * each starting with the origin coordinate.
     */
    private final double[][] delta = new double[2][];
    private final double x;
    private final double y;
    private final double[] deltaX;
    private final double[] deltaY;
    private final String content;
    private final TextNode[] mappedTextNode;

    /**
     * boundary and content must be non-null, as both are dereferenced directly.
     */
    OfdTextCodeImpl(double x, double y, double[] deltaX, double[] deltaY,
                    String content, OfdBox boundary, OfdCGTransform cgTransform,
                    double[][] matrix) {
        this.x = x;
        this.y = y;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.content = content;

        double box_x = boundary.getX();
        double box_y = boundary.getY();

        // Index 0 holds the origin and index i+1 the i-th advance, so prefix sums give character
        // positions.
        double[] newX;
        if (deltaX != null) {
            newX = new double[deltaX.length + 1];
            System.arraycopy(deltaX, 0, newX, 1, deltaX.length);
            newX[0] = x;
        } else {
            newX = new double[]{x};
        }

        double[] newY;
        if (deltaY != null) {
            newY = new double[deltaY.length + 1];
            System.arraycopy(deltaY, 0, newY, 1, deltaY.length);
            newY[0] = y;
        } else {
            // Without y advances the y list is padded with zeros to the x length, keeping every
            // character on the origin's baseline.
            newY = new double[newX.length];
            newY[0] = y;
            for (int i = 1; i < newX.length; i++) {
                newY[i] = 0;
            }
        }

        // The origin is mapped through the matrix as a point and each advance as a vector, without
        // the translation (the matrix's row 2); the caller's deltaX and deltaY arrays were copied
        // and stay unchanged.
        if (matrix != null) {
            final int points = Math.min(newX.length, newY.length);
            for (int i = 0; i < points; i++) {
                double[] temp = CTMatrix.apply(new double[]{newX[i], newY[i]}, matrix);
                newX[i] = i == 0 ? temp[0] : temp[0] - matrix[2][0];
                newY[i] = i == 0 ? temp[1] : temp[1] - matrix[2][1];
            }
        }

        delta[0] = newX;
        delta[1] = newY;

        final char[] chars = content.toCharArray();
        int[] glyphs;
        // Without a transform every character gets glyph -1.
        if (cgTransform != null && cgTransform.getCodeCount() >= 0) {
            glyphs = cgTransform.getGlyphs();
        } else {
            // fill default text codes
            glyphs = new int[chars.length];
            for (int i = 0; i < chars.length; i++) {
                glyphs[i] = -1;
            }
        }

        final double glyph_h = boundary.getHeight();
        // Extra characters, glyphs or advances beyond the shortest list produce no node.
        final int nodeCount = Math.min(Math.min(glyphs.length, chars.length),
                Math.min(delta[0].length, delta[1].length));
        mappedTextNode = new TextNode[nodeCount];
        double sum_x;
        double sum_y;
        for (int i = 0; i < nodeCount; i++) {
            sum_x = 0;
            // Position is the origin plus all advances before character i: with x 10 and deltaX
            // {5, 5}, nodes start at 10, 15 and 20.
            for (int j = 0; j < (i + 1); j++) {
                sum_x += OfdTextCodeImpl.this.delta[0][j];
            }

            sum_y = 0;
            for (int j = 0; j < (i + 1); j++) {
                sum_y += OfdTextCodeImpl.this.delta[1][j];
            }

            double glyph_w;
            // Each character but the last is as wide as the advance to the next character.
            if (i < (nodeCount - 1)) {
                glyph_w = delta[0][i + 1];
            } else {
                double temp = 0;
                for (double v : delta[0]) {
                    temp += v;
                }
                glyph_w = boundary.getWidth() - temp;
            }

            // boundary of the glyph, offset by the origin of the text box
            final OfdBox fixedBoundary = new OfdBoxImpl(
                    (float)(box_x + sum_x),
                    (float)(box_y + sum_y),
                    (float)glyph_w,
                    (float)glyph_h
            );

            // boundary of the glyph relative to the text object
            final OfdBox relativeBoundary = new OfdBoxImpl((float)sum_x, (float)sum_y, (float)glyph_w, (float)glyph_h);

            final char unicode = chars[i];
            // A single-character code uses the whole boundary width; otherwise the first advance
            // is the base width.
            double baseWidth = delta[0].length == 1 ? boundary.getWidth() : delta[0][1];
            mappedTextNode[i] = new SimpleTextNode(glyphs[i], unicode, fixedBoundary,
                    relativeBoundary, delta[0][i], delta[1][i], baseWidth);
        }
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double[] getDeltaX() {
        // Returns the advances as passed in, without the origin prefix or matrix.
        return deltaX;
    }

    @Override
    public double[] getDeltaY() {
        return deltaY;
    }

    @Override
    public double getFixedDeltaX(int index) {
        return getFixedDelta(0, index, x);
    }

    @Override
    public double getFixedDeltaY(int i) {
        return getFixedDelta(1, i, y);
    }

    /**
     * Index 0 is the transformed origin and index i the i-th transformed advance; an index past
     * the end falls back to the raw x or y.
     */
    private double getFixedDelta(int axis, int index, double initialValue) {
        double[] temp = delta[axis];
        if (temp == null || temp.length <= index) {
            return initialValue;
        }
        return temp[index];
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getTextNodeCount() {
        return mappedTextNode != null ? mappedTextNode.length : 0;
    }

    @Override
    public TextNode getTextNode(int i) {
        // Indices past the node count yield null instead of throwing.
        return mappedTextNode != null && i < mappedTextNode.length ? mappedTextNode[i] : null;
    }

    @Override
    public String toString() {
        return "{" + Arrays.toString(mappedTextNode) + '}';
    }

    static class SimpleTextNode implements TextNode {
        final int glyph;
        final char unicode;
        final String fixedChar;
        final OfdBox fixedBoundary;
        final OfdBox relativeBoundary;
        final double deltaX;
        final double deltaY;
        final double baseWidth;

        SimpleTextNode(int glyph, char unicode, OfdBox fixedBoundary,
                       OfdBox relativeBoundary, double deltaX, double deltaY, double baseWidth) {
            this.glyph = glyph;
            this.unicode = unicode;
            this.fixedChar = String.valueOf(unicode);
            this.fixedBoundary = fixedBoundary;
            this.relativeBoundary = relativeBoundary;
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            this.baseWidth = baseWidth;
        }

        @Override
        public int getGlyph() {
            return glyph;
        }

        @Override
        public char getUnicode() {
            return unicode;
        }

        @Override
        public String getFixedChar() {
            return fixedChar;
        }

        @Override
        public OfdBox getFixedBoundary() {
            return fixedBoundary;
        }

        @Override
        public OfdBox getRelativeBoundary() {
            return relativeBoundary;
        }

        @Override
        public double getDeltaX() {
            return deltaX;
        }

        @Override
        public double getDeltaY() {
            return deltaY;
        }

        @Override
        public double getBaseWidth() {
            return baseWidth;
        }
    }
}
