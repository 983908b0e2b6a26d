package com.evtania.app.ofd.api;

import com.evtania.app.ofd.io.OfdIOException;

/**
 * The annotations of one page, kept in their own archive entry (an Annotations.xml FileLoc).
 */
public interface OfdPageAnnotations {
    int getPageId();

    String getLocalFile();

    OfdAnnotation[] getAnnotations();

    void loadDocument(OfdArchive archive) throws OfdIOException;
}
