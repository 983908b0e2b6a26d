/*
 * Declares one page of a document: loadDocument reads its content from an archive into layers of
 * image, text and path objects, which the getAll methods return by kind; the page also gives its
 * index, boundary, area, annotations and, through a document's resources, its fonts.
 */
package com.evtania.app.ofd.api;

import com.evtania.app.ofd.io.OfdIOException;

public interface OfdPage extends OfdResource {
    OfdBox getBoundary();

    int getIndex();

    boolean isLoaded();

    void loadDocument(OfdArchive archive) throws OfdIOException;

    OfdPageArea getPageArea();

    PageLayer[] getLayers();

    void addLayer(PageLayer pageLayer);

    OfdTextObject[] getAllTextObjects();

    OfdPathObject[] getAllPathObjects();

    OfdImageObject[] getAllImageObjects();

    OfdPageAnnotations getAnnotations();

    OfdFontObject[] getFonts(OfdDocumentResources resources);

    /** One Layer of a page's Content, its objects of each kind in document order. */
    interface PageLayer {
        int getId();

        void addImageObject(OfdImageObject imageObject);

        void addTextObject(OfdTextObject textObject);

        void addPathObject(OfdPathObject pathObject);

        OfdImageObject[] getImageObjects();

        OfdTextObject[] getTextObjects();

        OfdPathObject[] getPathObjects();
    }
}
