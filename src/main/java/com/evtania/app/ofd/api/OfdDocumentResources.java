/*
 * Declares a document's resources, read from an archive by loadDocument: its multimedia and font
 * objects can then be listed, added, found by id, and read either as bytes or as files on disk.
 */
package com.evtania.app.ofd.api;

import com.evtania.app.ofd.io.OfdIOException;

import java.io.File;

public interface OfdDocumentResources {
    void loadDocument(OfdArchive ofdArchive) throws OfdIOException;

    byte[] loadMultiMedia(OfdMultiMedia media);

    File getMultiMedia(OfdMultiMedia media);

    void addMultiMedia(OfdMultiMedia media);

    OfdMultiMedia[] getMultiMedias();

    OfdMultiMedia findMultiMedia(int id);

    byte[] loadFont(OfdFontObject fontObject);

    File getFont(OfdFontObject fontObject);

    OfdFontObject[] getFonts();

    OfdFontObject getFont(int id);

    void addFontObject(OfdFontObject fontObject);

    OfdFontObject findFont(int id);

    void clean();
}
