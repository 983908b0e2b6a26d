package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

/**
 * The Clips child of a graphic object.
 */
public interface OfdClips {
    void parse(XMLStreamReader2 reader) throws XMLStreamException;
}
