package com.evtania.app.ofd.api;

public interface OfdTextCode {
    double getX();

    double getY();

    double[] getDeltaX();

    double[] getDeltaY();

    double getFixedDeltaX(int index);

    double getFixedDeltaY(int i);

    String getContent();

    int getTextNodeCount();

    TextNode getTextNode(int i);

    /** One character of a TextCode with its glyph and its place on the page. */
    interface TextNode {
        int getGlyph();

        char getUnicode();

        String getFixedChar();

        OfdBox getFixedBoundary();

        OfdBox getRelativeBoundary();

        double getDeltaX();

        double getDeltaY();

        double getBaseWidth();
    }
}
