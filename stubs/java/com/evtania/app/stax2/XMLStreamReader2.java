// Stand-in for the document SDK's repackaged Stax2 reader (com.evtania.app.stax2), which no file
// holds: the same calls, handed on to Woodstox's org.codehaus.stax2.XMLStreamReader2 (woodstox-core).
package com.evtania.app.stax2;

import com.evtania.app.xml.XMLStreamException;

import java.io.InputStream;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;

public class XMLStreamReader2 {
    public static final int START_ELEMENT = XMLStreamConstants.START_ELEMENT;
    public static final int END_ELEMENT = XMLStreamConstants.END_ELEMENT;

    private static final XMLInputFactory FACTORY = new com.ctc.wstx.stax.WstxInputFactory();

    private final org.codehaus.stax2.XMLStreamReader2 r;

    private XMLStreamReader2(org.codehaus.stax2.XMLStreamReader2 r) {
        this.r = r;
    }

    /** A reader on the stream; closeCompletely closes the stream too. */
    public static XMLStreamReader2 create(InputStream in) throws XMLStreamException {
        try {
            return new XMLStreamReader2((org.codehaus.stax2.XMLStreamReader2) FACTORY.createXMLStreamReader(in));
        } catch (javax.xml.stream.XMLStreamException e) {
            throw new XMLStreamException(e);
        }
    }

    private interface Call<T> {
        T run() throws javax.xml.stream.XMLStreamException;
    }

    private static <T> T call(Call<T> c) throws XMLStreamException {
        try {
            return c.run();
        } catch (javax.xml.stream.XMLStreamException e) {
            throw new XMLStreamException(e);
        }
    }

    public boolean hasNext() throws XMLStreamException {
        return call(r::hasNext);
    }

    public int next() throws XMLStreamException {
        return call(r::next);
    }

    public int getEventType() {
        return r.getEventType();
    }

    public String getLocalName() {
        return r.getLocalName();
    }

    public int getAttributeCount() {
        return r.getAttributeCount();
    }

    public QName getAttributeName(int i) {
        return r.getAttributeName(i);
    }

    public String getAttributeValue(int i) {
        return r.getAttributeValue(i);
    }

    public String getAttributeValue(String namespace, String localName) {
        return r.getAttributeValue(namespace, localName);
    }

    public int getAttributeAsInt(int i) throws XMLStreamException {
        return call(() -> r.getAttributeAsInt(i));
    }

    public float getAttributeAsFloat(int i) throws XMLStreamException {
        return call(() -> r.getAttributeAsFloat(i));
    }

    public double getAttributeAsDouble(int i) throws XMLStreamException {
        return call(() -> r.getAttributeAsDouble(i));
    }

    public boolean getAttributeAsBoolean(int i) throws XMLStreamException {
        return call(() -> r.getAttributeAsBoolean(i));
    }

    public String getElementText() throws XMLStreamException {
        return call(r::getElementText);
    }

    public int getElementAsInt() throws XMLStreamException {
        return call(r::getElementAsInt);
    }

    public void close() throws XMLStreamException {
        call(() -> {
            r.close();
            return null;
        });
    }

    public void closeCompletely() throws XMLStreamException {
        call(() -> {
            r.closeCompletely();
            return null;
        });
    }
}
