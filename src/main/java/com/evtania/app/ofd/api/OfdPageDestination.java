/*
 * Declares a link target, read by parse from a Destination element: the page id, a fit type and
 * the left, top, right, bottom and zoom values.
 */
package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

public interface OfdPageDestination {
    FitType getFitType();

    int getPageId();

    double getLeft();

    double getTop();

    double getRight();

    double getBottom();

    double getZoom();

    void parse(XMLStreamReader2 reader) throws XMLStreamException;

    /** A Destination's Type attribute; an unknown one gives null. */
    enum FitType {
        XYZ, Fit, FitH, FitV, FitR;

        public static FitType parse(String value) {
            for (FitType t : values()) {
                // The match is case-sensitive: "FitH" gives FitH, but "fith" gives null.
                if (t.name().equals(value)) {
                    return t;
                }
            }
            return null;
        }
    }
}
