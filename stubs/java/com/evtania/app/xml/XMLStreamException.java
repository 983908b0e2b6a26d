// Stand-in for the document SDK's repackaged StAX exception (com.evtania.app.xml), which no file
// holds: it carries the javax.xml.stream.XMLStreamException of the reader that XMLStreamReader2 wraps.
package com.evtania.app.xml;

public class XMLStreamException extends Exception {
    public XMLStreamException(String msg) {
        super(msg);
    }

    public XMLStreamException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
