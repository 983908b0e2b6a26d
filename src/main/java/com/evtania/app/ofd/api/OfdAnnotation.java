/*
 * Read-only view of one OFD annotation's attributes and appearance, with a parse method that reads
 * them from an XML stream reader; Type maps the type attribute's name to a constant.
 */
package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

public interface OfdAnnotation {
    int getId();

    OfdBox getBoundary();

    Type getType();

    String getCreator();

    boolean isReadOnly();

    boolean isVisible();

    boolean isPrintable();

    boolean isNoZoom();

    boolean isNoRotate();

    String getSubtype();

    String getRemark();

    String getLastModified();

    OfdAnnotationAppearance getAppearance();

    void parse(XMLStreamReader2 reader) throws XMLStreamException;

    /** The annotation types that OFD names in an Annot's Type attribute. */
    enum Type {
        Link, Path, Highlight, Stamp, Watermark;

        /** An unknown or missing name gives null. */
        public static Type parse(String value) {
            // Matching is exact and case-sensitive on the constant name: "Stamp" gives Stamp,
            // while "stamp" or null gives null.
            for (Type t : values()) {
                if (t.name().equals(value)) {
                    return t;
                }
            }
            return null;
        }
    }
}
