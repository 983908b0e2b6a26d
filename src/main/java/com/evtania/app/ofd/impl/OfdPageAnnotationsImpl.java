/*
 * Keeps one page's id and annotation-file path; loadDocument replaces the annotation array with
 * the Annot elements parsed from that entry.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdAnnotation;
import com.evtania.app.ofd.api.OfdArchive;
import com.evtania.app.ofd.api.OfdPageAnnotations;
import com.evtania.app.ofd.io.OfdIOException;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The Annot elements of one page's annotation file, read by loadDocument.
 */
class OfdPageAnnotationsImpl implements OfdPageAnnotations {
    private final int pageId;
    private final String localFile;
    /**
     * Starts empty and is only ever replaced by a toArray result, so getAnnotations never returns
     * null.
     */
    private OfdAnnotation[] annotations = new OfdAnnotation[0];

    OfdPageAnnotationsImpl(int pageId, String localFile) {
        this.pageId = pageId;
        this.localFile = localFile;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public String getLocalFile() {
        return localFile;
    }

    @Override
    public OfdAnnotation[] getAnnotations() {
        return annotations;
    }

    @Override
    public void loadDocument(OfdArchive archive) throws OfdIOException {
        // A failure here throws before the try, so no reader is left to close.
        XMLStreamReader2 reader = archive.loadEntry(localFile);
        try {
            List<OfdAnnotation> list = new ArrayList<>();
            while (reader.hasNext()) {
                int event = reader.next();
                // The new annotation's parse reads on from its start tag; the loop resumes at
                // whatever event parse left the reader on.
                if (OfdXmlHelper.stepIn(reader, event, "Annot")) {
                    OfdAnnotation a = new OfdAnnotationImpl();
                    a.parse(reader);
                    list.add(a);
                }
            }
            // Assigned only after the whole file parsed, so a failed load keeps the previous
            // array.
            annotations = list.toArray(new OfdAnnotation[0]);
        } catch (Exception e) {
            throw new OfdIOException(e);
        } finally {
            try {
                reader.closeCompletely();
            } catch (Exception ignore) {
            }
        }
    }
}
