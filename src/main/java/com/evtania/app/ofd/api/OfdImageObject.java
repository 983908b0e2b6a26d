/*
 * An image on a page, filled by parse from XML: its id, boundary and resource id.
 */
package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

public interface OfdImageObject {
    int getResourceId();

    OfdBox getBoundary();

    int getId();

    void parse(XMLStreamReader2 reader) throws XMLStreamException;
}
