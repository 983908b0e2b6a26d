/*
 * Represents one document inside an OFD archive and builds it from the document's root XML entry.
 * loadDocument streams that entry, turning CommonData into the document's common data and each
 * Pages/Page into a page, then creates the resources object from the DocumentRes and PublicRes
 * names and loads it from the same archive. loadAnnotations reads Annotations.xml and links each
 * entry to a page by ID, so it can link only to pages that loadDocument already added. Every
 * relative location read from XML is prefixed with the document folder; clean releases resources,
 * document and annotations.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdAnnotation;
import com.evtania.app.ofd.api.OfdArchive;
import com.evtania.app.ofd.api.OfdCommonData;
import com.evtania.app.ofd.api.OfdDocRoot;
import com.evtania.app.ofd.api.OfdDocument;
import com.evtania.app.ofd.api.OfdDocumentResources;
import com.evtania.app.ofd.api.OfdPage;
import com.evtania.app.ofd.api.OfdPageAnnotations;
import com.evtania.app.ofd.io.OfdIOException;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

class OfdDocRootImpl implements OfdDocRoot {

    private final String mDocPath;
    /**
     * First segment of mDocPath, e.g. "Doc_0/Document.xml" gives "Doc_0"; it is the prefix for
     * every relative location in the document.
     */
    private final String mDocRootPath;
    /**
     * Null until the first annotation entry is added; each addition copies the array one slot
     * longer.
     */
    private OfdPageAnnotations[] mAnnotations;
    private OfdDocumentResources mResource;
    private OfdDocument mDocument;

    OfdDocRootImpl(String docPath) {
        mDocument = new OfdDocumentImpl();
        this.mDocPath = docPath;
        String[] parts = docPath.split("/");
        mDocRootPath = parts[0];
    }

    @Override
    public void clean(){
        if (mResource != null) {
            // The resources' own clean deletes the font files they extracted to temporary storage;
            // after this, getDocument also returns null.
            mResource.clean();
            mResource = null;
        }
        this.mDocument = null;
        this.mAnnotations = null;
    }

    @Override
    public OfdAnnotation[] getAnnotationsByPageId(int pageId) {
        // Scans in list order and returns the first entry with a matching page ID; with no match,
        // or before annotations are loaded, an empty array is returned rather than null.
        if (mAnnotations != null) {
            for (OfdPageAnnotations pageAnnotations : mAnnotations) {
                if (pageAnnotations.getPageId() == pageId) {
                    return pageAnnotations.getAnnotations();
                }
            }
        }
        return new OfdAnnotation[0];
    }

    @Override
    public String getDocFolder() {
        return mDocRootPath;
    }

    @Override
    public String getDocPath() {
        return mDocPath;
    }

    @Override
    public OfdDocument getDocument() {
        return mDocument;
    }

    @Override
    public OfdDocumentResources getDocumentResources() {
        return mResource;
    }

    @Override
    public OfdPageAnnotations[] getPageAnnotations() {
        return mAnnotations;
    }

    @Override
    public void loadDocument(OfdArchive archiveFile) throws OfdIOException {
        XMLStreamReader2 reader = null;
        try {
            reader = archiveFile.loadEntry(getDocPath());
            // CommonData and Pages are handed to parsers that consume events up to their own end
            // tag; other elements are skipped.
            while (reader.hasNext()) {
                int eventType = reader.next();
                if (OfdXmlHelper.stepIn(reader, eventType, "CommonData")) {
                    OfdCommonData commonData = processCommonDataNode(reader);
                    ((OfdDocumentImpl) mDocument).setCommonData(commonData);
                } else if (OfdXmlHelper.stepIn(reader, eventType, "Pages")) {
                    processPagesNode(reader, archiveFile);
                } else if (OfdXmlHelper.stepOut(reader, eventType, "Document")) {
                    break;
                }
            }
        } catch (Exception e) {
            throw new OfdIOException(e);
        } finally {
            if (reader != null) {
                try {
                    // A failure while closing is ignored so it cannot replace the parse result or
                    // the exception being thrown.
                    reader.close();
                } catch (XMLStreamException e) {
                }
            }
        }

        // Checked after the reader is closed; without CommonData there are no resource names, so
        // the document is rejected here.
        OfdCommonData commonData = this.mDocument.getCommonData();
        if (commonData == null) {
            throw new OfdIOException(new IllegalStateException("Document has no CommonData"));
        }
        boolean hasDocumentResource = (commonData.getDocumentResource() != null);
        boolean hasPublicResource = (commonData.getPublicResource() != null);

        String publicResourcePath = null;
        String documentResourcePath = null;

        if (hasDocumentResource) {
            // E.g. folder "Doc_0" and DocumentRes "DocumentRes.xml" give "Doc_0/DocumentRes.xml";
            // a missing name stays null and that resource file is skipped.
            documentResourcePath = mDocRootPath + "/" + commonData.getDocumentResource();
        }

        if (hasPublicResource) {
            publicResourcePath = mDocRootPath + "/" + commonData.getPublicResource();
        }

        // The root is passed with a trailing slash because the resources class appends "Res/" to
        // it directly when building font and media paths.
        mResource = new OfdDocumentResourcesImpl(mDocRootPath+"/", documentResourcePath, publicResourcePath);
        mResource.loadDocument(archiveFile);
    }

    @Override
    public void loadAnnotations(OfdArchive archiveFile) throws OfdIOException {
        // 有些没有批注文件
        final String annotationFileName = mDocRootPath + "/Annotations.xml";
        if (!archiveFile.hasResource(annotationFileName)) {
            return;
        }

        XMLStreamReader2 xmlReader = null;
        try {
            xmlReader = archiveFile.loadEntry(annotationFileName);
            // Any exception is swallowed, and entries added before the failure are kept.
            processAnnotationNode(xmlReader);
        } catch (Exception e) {
            // Annotations are optional; a broken file is ignored.
        } finally {
            if (xmlReader != null) {
                try {
                    xmlReader.close();
                } catch (XMLStreamException e) {
                }
            }
        }
    }

    /**
     * Appends by copying into an array one longer, then links the entry to the page with the same
     * ID when one exists; an entry for an unknown ID is kept in the list only.
     */
    private void addPageAnnotations(OfdPageAnnotations pageAnnotations) {
        if (mAnnotations == null) {
            mAnnotations = new OfdPageAnnotations[1];
            mAnnotations[0] = pageAnnotations;
        } else {
            OfdPageAnnotations[] mTemp = new OfdPageAnnotations[mAnnotations.length + 1];
            System.arraycopy(mAnnotations, 0, mTemp, 0, mAnnotations.length);
            mTemp[mAnnotations.length] = pageAnnotations;
            mAnnotations = mTemp;
        }
        OfdPage page = getDocument().findPageById(pageAnnotations.getPageId());
        if (page != null) {
            ((OfdPageImpl)page).setAnnotations(pageAnnotations);
        }
    }

    /**
     * The outer loop finds Annotations, the middle visits each Page, and the inner reads FileLoc
     * elements until that Page ends. The middle loop has no exit on the closing Annotations tag,
     * so it reads to the end of the stream.
     */
    private void processAnnotationNode(XMLStreamReader2 xmlReader) throws XMLStreamException {
        while (xmlReader.hasNext()) {
            int eventType = xmlReader.next();
            if (OfdXmlHelper.stepIn(xmlReader, eventType, "Annotations")) {
                while (xmlReader.hasNext()) {
                    eventType = xmlReader.next();
                    if (OfdXmlHelper.stepIn(xmlReader, eventType, "Page")) {
                        int attrCount = xmlReader.getAttributeCount();
                        // Stays -1 when the Page has no PageID attribute, and its entries are
                        // still created with that ID.
                        int pageId = -1;
                        for (int i = 0; i < attrCount; i++) {
                            if ("PageID".equals(xmlReader.getAttributeName(i).getLocalPart())) {
                                pageId = xmlReader.getAttributeAsInt(i);
                            }
                        }
                        while (xmlReader.hasNext()) {
                            eventType = xmlReader.next();
                            if (OfdXmlHelper.stepIn(xmlReader, eventType, "FileLoc")) {
                                String fileLoc = xmlReader.getElementText();
                                // Every FileLoc makes its own entry, e.g.
                                // "Annots/Page_0/Annotation.xml" under "Doc_0" becomes
                                // "Doc_0/Annots/Page_0/Annotation.xml"; with two in one Page, the
                                // page links the later one while getAnnotationsByPageId returns
                                // the earlier.
                                OfdPageAnnotations pageAnnotations = new OfdPageAnnotationsImpl(pageId, mDocRootPath + "/" + fileLoc);
                                addPageAnnotations(pageAnnotations);
                            } else if (OfdXmlHelper.stepOut(xmlReader, eventType, "Page")) {
                                break;
                            }
                        }
                    }
                }
            } else if (OfdXmlHelper.stepOut(xmlReader, eventType, "Annotations")) {
                break;
            }
        }
    }

    /**
     * Reads MaxUnitID, PublicRes and DocumentRes until CommonData ends; an absent MaxUnitID stays
     * 0 and absent resource names stay null.
     */
    private OfdCommonData processCommonDataNode(XMLStreamReader2 reader) throws XMLStreamException {
        int maxUnitId = 0;
        String publicResource = null;
        String documentResource = null;

        while (reader.hasNext()) {
            int eventType = reader.next();

            if (OfdXmlHelper.stepIn(reader, eventType, "MaxUnitID")) {
                maxUnitId = reader.getElementAsInt();
            } else if (OfdXmlHelper.stepIn(reader, eventType, "PublicRes")) {
                publicResource = reader.getElementText();
            } else if (OfdXmlHelper.stepIn(reader, eventType, "DocumentRes")) {
                documentResource = reader.getElementText();
            } else if (OfdXmlHelper.stepOut(reader, eventType, "CommonData")) {
                break;
            }
        }

        return new OfdCommonDataImpl(maxUnitId, publicResource, documentResource, null);
    }

    /**
     * Adds a page for each Page element with a positive ID and a BaseLoc, stopping at the end of
     * Pages. Each page's index is the page count before it is added, so skipped pages take no
     * index: with three Page elements where the second lacks BaseLoc, the first and third get
     * indexes 0 and 1.
     */
    private void processPagesNode(XMLStreamReader2 reader, OfdArchive archiveFile) throws XMLStreamException {
        while (reader.hasNext()) {
            int eventType = reader.next();
            if (OfdXmlHelper.stepIn(reader, eventType, "Page")) {
                int attrCount = reader.getAttributeCount();
                int pageId = -1;
                String baseLoc = null;
                for (int i = 0; i < attrCount; i++) {
                    String attrName = reader.getAttributeName(i).getLocalPart();
                    if ("ID".equals(attrName)) {
                        pageId = reader.getAttributeAsInt(i);
                    } else if ("BaseLoc".equals(attrName)) {
                        baseLoc = reader.getAttributeValue(i);
                    }
                }
                if (pageId > 0 && baseLoc != null) {
                    OfdPageImpl page = new OfdPageImpl(pageId, mDocument.getPageCount(), mDocRootPath + "/" + baseLoc);
                    mDocument.addPage(page);
                }
            } else if (OfdXmlHelper.stepOut(reader, eventType, "Pages")) {
                break;
            }
        }
    }

    private class PageLoader implements Runnable {
        final int pageId;
        final int pageCount;
        final String localFile;

        public PageLoader(int pageId, int pageCount, String localFile) {
            this.pageId = pageId;
            this.pageCount = pageCount;
            this.localFile = localFile;
        }

        @Override
        public void run() {

        }
    }

}
