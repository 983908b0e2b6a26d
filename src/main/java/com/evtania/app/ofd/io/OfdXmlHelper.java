package com.evtania.app.ofd.io;

import com.evtania.app.stax2.XMLStreamReader2;

/**
 * Tests for the reader's event: the start (stepIn) or the end (stepOut) of an element of that local
 * name, whatever its namespace prefix.
 */
public final class OfdXmlHelper {
    private OfdXmlHelper() {
    }

    public static boolean stepIn(XMLStreamReader2 reader, int event, String localName) {
        return event == XMLStreamReader2.START_ELEMENT && localName.equals(reader.getLocalName());
    }

    public static boolean stepOut(XMLStreamReader2 reader, int event, String localName) {
        return event == XMLStreamReader2.END_ELEMENT && localName.equals(reader.getLocalName());
    }
}
