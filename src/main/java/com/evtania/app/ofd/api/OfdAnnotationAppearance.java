package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

/**
 * The Appearance child of an annotation.
 */
public interface OfdAnnotationAppearance {
    void parse(XMLStreamReader2 reader) throws XMLStreamException;
}
