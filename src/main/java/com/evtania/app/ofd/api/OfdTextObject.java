/*
 * Declares a page's text object, filled by parse from XML: its font reference, size, stroke and
 * fill colours, weight and style, directions, transform and matrix, clips, boundary and the
 * TextCode that holds its characters and their positions.
 */
package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

public interface OfdTextObject {
    int getFont();

    double getTextSize();

    boolean isStroke();

    OfdColorObject getStrokeColor();

    boolean isFill();

    OfdColorObject getFillColor();

    double getHorizontalScale();

    int getReadDirection();

    int getCharDirection();

    int getWeight();

    boolean isItalic();

    boolean isBold();

    OfdCGTransform getTransform();

    double[][] getContentMatrix();

    OfdClips getClips();

    OfdTextCode getTextCode();

    char[] toCharArray();

    Float getLineWidth();

    Float getMiterLimit();

    OfdBox getBoundary();

    int getId();

    void parse(XMLStreamReader2 xmlStreamReader) throws XMLStreamException;
}
