/*
 * Accessors for code position, code count, glyph count and glyph indices, with parse reading them
 * from XML.
 */
package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

public interface OfdCGTransform {
    int getCodePosition();

    int getCodeCount();

    int getGlyphCount();

    int[] getGlyphs();

    void parse(XMLStreamReader2 sr) throws XMLStreamException;
}
