package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

/**
 * One Action of a graphic object's Actions.
 */
public interface OfdAction {
    void parse(XMLStreamReader2 reader) throws XMLStreamException;
}
