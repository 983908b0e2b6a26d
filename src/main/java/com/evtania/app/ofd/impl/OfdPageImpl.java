/*
 * Represents one page whose content is read lazily from its own XML entry in an archive.
 * loadDocument reads the Area element into a page area made of four boxes. It turns each Layer
 * inside Content into a layer holding image, text and path objects, and then loads any
 * annotations. Until loadDocument succeeds, the layers and the area stay null. Annotations must be
 * attached with setAnnotations before loadDocument runs, or they are not loaded in that call. The
 * "all objects" accessors and getFonts read only the first layer.
 */
package com.evtania.app.ofd.impl;

import android.util.SparseArray;

import com.evtania.app.ofd.api.OfdArchive;
import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.api.OfdDocumentResources;
import com.evtania.app.ofd.api.OfdFontObject;
import com.evtania.app.ofd.api.OfdImageObject;
import com.evtania.app.ofd.api.OfdPage;
import com.evtania.app.ofd.api.OfdPageAnnotations;
import com.evtania.app.ofd.api.OfdPageArea;
import com.evtania.app.ofd.api.OfdPathObject;
import com.evtania.app.ofd.api.OfdTextObject;
import com.evtania.app.ofd.io.OfdIOException;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

public class OfdPageImpl implements OfdPage {

    private final int mPageId;
    private final int mPageIndex;
    private final String mLocalFile;
    private OfdPageArea mPageArea;
    private PageLayer[] mPageLayers;

    /**
     * Set only after the page XML has been fully read. If reading throws, it stays false and a
     * later call tries again.
     */
    private boolean loaded = false;
    private OfdPageAnnotations mAnnotations;

    @Override
    public OfdBox getBoundary() {
        return null;
    }

    OfdPageImpl(int pageId, int pageIndex, String localFile) {
        this.mPageId = pageId;
        this.mPageIndex = pageIndex;
        this.mLocalFile = localFile;
    }

    @Override
    public int getIndex() {
        return mPageIndex;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void loadDocument(OfdArchive archive) throws OfdIOException {
        // A repeat call returns here, so layers are not appended a second time.
        if (loaded) {
            return;
        }
        XMLStreamReader2 reader = null;
        try {
            reader = archive.loadEntry(mLocalFile);
            // PageArea
            // Content
            while (reader.hasNext()) {
                final int event = reader.next();
                if (OfdXmlHelper.stepIn(reader, event, "Area")) {
                    processAreaNode(reader);
                } else if (OfdXmlHelper.stepIn(reader, event, "Content")) {
                    // This inner loop consumes the whole Content subtree up to its end tag, so the
                    // outer loop resumes after Content.
                    while (reader.hasNext()) {
                        final int contentEvent = reader.next();
                        if (OfdXmlHelper.stepIn(reader, contentEvent, "Layer")) {
                            processPageLayer(archive, reader);
                        } else if (OfdXmlHelper.stepOut(reader, contentEvent, "Content")) {
                            break;
                        }
                    }
                } else if (OfdXmlHelper.stepOut(reader, event, "Page")) {
                    // Parsing stops at the end of Page, and any events after it are never read.
                    break;
                }
            }
            // The flag is set before the annotations load, so a failure in the annotations still
            // leaves the page marked loaded while the exception is rethrown.
            loaded = true;
            if (mAnnotations != null) {
                mAnnotations.loadDocument(archive);
            }
        } catch (Exception e) {
            // Every exception, including runtime ones, reaches the caller wrapped in
            // OfdIOException.
            throw new OfdIOException(e);
        } finally {
            if (reader != null) {
                try {
                    // The reader is closed on every path. A failure while closing is swallowed so
                    // that it cannot replace the result or the original exception.
                    reader.closeCompletely();
                } catch (XMLStreamException ignore) {
                }
            }
        }
    }

    /**
     * Called with the reader on a Layer start tag. It reads up to the matching end tag, and each
     * child object parses its attributes from its own start element.
     */
    private void processPageLayer(OfdArchive archive, XMLStreamReader2 reader) throws XMLStreamException {
        final int attributeCount = reader.getAttributeCount();
        if (attributeCount > 0) {
            // The layer ID is read from the ID attribute by name. A Layer with no attributes gets
            // no layer, and its child objects are skipped by the caller's loop.
            final int layerId = Integer.parseInt(reader.getAttributeValue(null, "ID").trim());
            // The layer is appended before its children are read, so the order of layers follows
            // the document.
            PageLayer pageLayer = addEmptyLayer(layerId);
            while (reader.hasNext()) {
                final int event = reader.next();
                if (OfdXmlHelper.stepIn(reader, event, "ImageObject")) {
                    final OfdImageObject imageObject = new OfdImageObjectImpl();
                    imageObject.parse(reader);
                    pageLayer.addImageObject(imageObject);
                } else if (OfdXmlHelper.stepIn(reader, event, "TextObject")) {
                    final OfdTextObject textObject = new OfdTextObjectImpl();
                    textObject.parse(reader);
                    pageLayer.addTextObject(textObject);
                } else if (OfdXmlHelper.stepIn(reader, event, "PathObject")) {
                    final OfdPathObject pathObject = new OfdPathObjectImpl();
                    pathObject.parse(reader);
                    pageLayer.addPathObject(pathObject);
                } else if (OfdXmlHelper.stepOut(reader, event, "Layer")) {
                    break;
                }
            }
        }
    }

    /**
     * Collects the text of up to four box elements until the Area end tag. Any box that does not
     * appear is passed to OfdBoxImpl.parse as null.
     */
    private void processAreaNode(XMLStreamReader2 reader) throws XMLStreamException {

        String physicalBox = null;
        String applicationBox = null;
        String contentBox = null;
        String bleedBox = null;

        while (reader.hasNext()) {
            int event = reader.next();
            if (OfdXmlHelper.stepIn(reader, event, "PhysicalBox")) {
                // In StAX, getElementText reads the element's text and leaves the reader on its
                // end tag.
                physicalBox = reader.getElementText();
            } else if (OfdXmlHelper.stepIn(reader, event, "ApplicationBox")) {
                applicationBox = reader.getElementText();
            } else if (OfdXmlHelper.stepIn(reader, event, "ContentBox")) {
                contentBox = reader.getElementText();
            } else if (OfdXmlHelper.stepIn(reader, event, "BleedBox")) {
                bleedBox = reader.getElementText();
            } else if (OfdXmlHelper.stepOut(reader, event, "Area")) {
                break;
            }
        }
        mPageArea = new OfdPageAreaImpl(
                OfdBoxImpl.parse(physicalBox),
                OfdBoxImpl.parse(applicationBox),
                OfdBoxImpl.parse(contentBox),
                OfdBoxImpl.parse(bleedBox)
        );
    }

    @Override
    public OfdPageArea getPageArea() {
        return mPageArea;
    }

    @Override
    public PageLayer[] getLayers() {
        return mPageLayers;
    }

    /**
     * The array grows by exactly one on each call. With two layers, a new array of length 3 is
     * made, the two old entries are copied, and the new layer goes at index 2.
     */
    @Override
    public void addLayer(PageLayer pageLayer) {
        if (mPageLayers == null) {
            mPageLayers = new PageLayer[]{pageLayer};
        } else {
            PageLayer[] pageLayers = new PageLayer[mPageLayers.length + 1];
            System.arraycopy(mPageLayers, 0, pageLayers, 0, mPageLayers.length);
            pageLayers[mPageLayers.length] = pageLayer;
            mPageLayers = pageLayers;
        }
    }

    private PageLayer addEmptyLayer(int layerId){
        OfdPageLayerImpl pageLayer = new OfdPageLayerImpl(layerId);
        addLayer(pageLayer);
        return pageLayer;
    }

    @Override
    public String getResourceFolder() {
        // Always the same folder name, whatever the local file is.
        return "Pages";
    }

    @Override
    public String getLocalFile() {
        return mLocalFile;
    }

    @Override
    public byte[] toByteArray() {
        return new byte[0];
    }

    @Override
    public int getId() {
        return mPageId;
    }

    /**
     * Returns the first layer's text objects only, or an empty array when no layers exist, for
     * example before loading.
     */
    @Override
    public OfdTextObject[] getAllTextObjects() {
        PageLayer[] layers = getLayers();
        if (layers != null && layers.length > 0) {
            return layers[0].getTextObjects();
        }
        return new OfdTextObject[0];
    }

    @Override
    public OfdPathObject[] getAllPathObjects() {
        // Like the text accessor, only layer 0 is read.
        PageLayer[] layers = getLayers();
        if (layers != null && layers.length > 0) {
            return layers[0].getPathObjects();
        }
        return new OfdPathObject[0];
    }

    @Override
    public OfdImageObject[] getAllImageObjects() {
        PageLayer[] layers = getLayers();
        if (layers != null && layers.length > 0) {
            return layers[0].getImageObjects();
        }
        return new OfdImageObject[0];
    }

    @Override
    public OfdPageAnnotations getAnnotations() {
        return mAnnotations;
    }

    public void setAnnotations(OfdPageAnnotations annotations) {
        this.mAnnotations = annotations;
    }


    @Override
    public OfdFontObject[] getFonts(OfdDocumentResources resources) {
        // Font IDs are deduplicated through SparseArray, which keeps its keys sorted in ascending
        // order.
        SparseArray<OfdFontObject> fontObjectSparseArray = new SparseArray<>();
        final OfdTextObject[] textObjects = getAllTextObjects();
        for (OfdTextObject textObject : textObjects){
            int fontId = textObject.getFont();
            // A repeated ID skips the lookup. An ID that findFont cannot resolve is not stored, so
            // it is looked up again each time it appears.
            if (fontObjectSparseArray.indexOfKey(fontId) < 0){
                OfdFontObject fontObject = resources.findFont(fontId);
                if (fontObject != null) {
                    fontObjectSparseArray.put(fontId, fontObject);
                }
            }
        }
        // The fonts come out in ascending font-ID order. Text objects using fonts 5, 2 and 5 cause
        // two lookups and return [font 2, font 5].
        final int length = fontObjectSparseArray.size();
        if (length > 0){
            OfdFontObject[] fontObjects = new OfdFontObject[length];
            for (int i = 0; i < length; i++){
                fontObjects[i] = fontObjectSparseArray.valueAt(i);
            }
            return fontObjects;
        }
        return new OfdFontObject[0];
    }
}
