package com.evtania.app.ofd.api;

/**
 * OFD.xml's DocBody: the documents of the file.
 */
public interface OfdFileBody {
    OfdDocRoot[] getDocRoot();

    /** The first document that was loaded, or null. */
    OfdDocument getValidDocument();

    /** That document's resources, or null. */
    OfdDocumentResources getValidDocumentResource();
}
