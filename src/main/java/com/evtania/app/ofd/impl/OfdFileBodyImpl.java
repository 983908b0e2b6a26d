/*
 * Reads OFD.xml's DocRoot elements into one OfdDocRoot each, in file order, and picks the valid
 * document among them on request.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdDocRoot;
import com.evtania.app.ofd.api.OfdDocument;
import com.evtania.app.ofd.api.OfdDocumentResources;
import com.evtania.app.ofd.api.OfdFileBody;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * OFD.xml's DocBody elements: one OfdDocRoot for each DocRoot path ("Doc_0/Document.xml").
 */
public class OfdFileBodyImpl implements OfdFileBody {
    private final OfdDocRoot[] docRoots;

    private OfdFileBodyImpl(OfdDocRoot[] docRoots) {
        this.docRoots = docRoots;
    }

    /** Reads OFD.xml; a file with no DocRoot has an empty array. */
    public static OfdFileBody parse(XMLStreamReader2 reader) throws XMLStreamException {
        List<OfdDocRoot> roots = new ArrayList<>();
        while (reader.hasNext()) {
            int event = reader.next();
            if (OfdXmlHelper.stepIn(reader, event, "DocRoot")) {
                // getElementText reads through the end tag; the path is then trimmed and a leading
                // slash dropped, so " /Doc_0/Document.xml" becomes "Doc_0/Document.xml", relative
                // to the archive root.
                String path = reader.getElementText().trim();
                roots.add(new OfdDocRootImpl(path.startsWith("/") ? path.substring(1) : path));
            }
        }
        return new OfdFileBodyImpl(roots.toArray(new OfdDocRoot[0]));
    }

    @Override
    public OfdDocRoot[] getDocRoot() {
        return docRoots;
    }

    /**
     * Rescanned on every call, in file order; a root whose document or resources is still null is
     * passed over, so with roots [unloaded, loaded] the second is chosen, and the two getters
     * below agree as long as no root changes between their calls.
     */
    private OfdDocRoot validRoot() {
        for (OfdDocRoot r : docRoots) {
            if (r.getDocument() != null && r.getDocumentResources() != null) {
                return r;
            }
        }
        return null;
    }

    @Override
    public OfdDocument getValidDocument() {
        OfdDocRoot r = validRoot();
        return r == null ? null : r.getDocument();
    }

    @Override
    public OfdDocumentResources getValidDocumentResource() {
        OfdDocRoot r = validRoot();
        return r == null ? null : r.getDocumentResources();
    }
}
