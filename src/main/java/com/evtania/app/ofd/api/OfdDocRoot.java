/*
 * Declares one document of an OFD file: loadDocument and loadAnnotations read it from an archive,
 * and getters expose its document, resources, annotations and paths.
 */
package com.evtania.app.ofd.api;

import com.evtania.app.ofd.io.OfdIOException;

public interface OfdDocRoot {
    void clean();

    OfdAnnotation[] getAnnotationsByPageId(int pageId);

    String getDocFolder();

    String getDocPath();

    OfdDocument getDocument();

    OfdDocumentResources getDocumentResources();

    OfdPageAnnotations[] getPageAnnotations();

    void loadDocument(OfdArchive archiveFile) throws OfdIOException;

    void loadAnnotations(OfdArchive archiveFile) throws OfdIOException;
}
