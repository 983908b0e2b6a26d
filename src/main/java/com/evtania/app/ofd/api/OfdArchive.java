package com.evtania.app.ofd.api;

import com.evtania.app.ofd.io.OfdIOException;
import com.evtania.app.stax2.XMLStreamReader2;

/**
 * An OFD file: a zip whose entries the model reads by their path.
 */
public interface OfdArchive {
    /** A reader on the entry's XML; the caller closes it. */
    XMLStreamReader2 loadEntry(String path) throws OfdIOException;

    boolean hasResource(String path);

    /** The entry's bytes. */
    byte[] unpack(String path) throws OfdIOException;

    void setDocumentResources(OfdDocumentResources resources);

    OfdDocumentResources getResources();

    OfdFileBody getDocBody();
}
