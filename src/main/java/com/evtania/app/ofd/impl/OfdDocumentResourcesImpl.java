/*
 * Loads and serves a document's resources from two XML entries: MultiMedia elements from the
 * document resource file and Font elements from the public resource file. loadDocument keeps a
 * weak reference to the archive, parses both files in that order and then registers this object
 * with the archive. Bytes are later unpacked through that reference, and getMultiMedia and getFont
 * write them to temporary files. Fonts are extracted while the public file is parsed, cached by
 * font ID, and deleted by clean.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdArchive;
import com.evtania.app.ofd.api.OfdDocumentResources;
import com.evtania.app.ofd.api.OfdFontObject;
import com.evtania.app.ofd.api.OfdMultiMedia;
import com.evtania.app.ofd.api.OfdResource;
import com.evtania.app.ofd.io.OfdIOException;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.xml.XMLStreamException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class OfdDocumentResourcesImpl implements OfdDocumentResources {

    /**
     * Ends with a slash, since font and media paths are formed by appending "Res/" directly to it.
     */
    private final String mDocRootPath;
    /**
     * Full entry names of the two resource files; a null one makes its loader return at once.
     */
    private final String mDocResPath;
    private final String mPubResPath;

    private OfdMultiMedia[] mMedias;
    private OfdFontObject[] mFonts;
    /**
     * Font ID to the temporary file getFont wrote for it, so later calls reuse the file and clean
     * can delete it.
     */
    private Map<Integer, File> mExtractedFonts = new HashMap<>();
    /**
     * Weak, so this object does not keep the archive alive; once the archive is collected,
     * loadResource returns null.
     */
    private WeakReference<OfdArchive> archiveRef;


    OfdDocumentResourcesImpl(String docRootPath, String docResFile, String pubResFile) {
        mDocRootPath = docRootPath;
        mDocResPath = docResFile;
        mPubResPath = pubResFile;
    }

    @Override
    public void loadDocument(OfdArchive ofdArchive) throws OfdIOException {
        // Set before parsing because processFontNode calls getFont, which unpacks through this
        // reference.
        this.archiveRef = new WeakReference<OfdArchive>(ofdArchive);
        loadDocumentResource(ofdArchive);
        loadPublicResource(ofdArchive);
        // Reached only when both loads succeed, as either one throws first.
        ofdArchive.setDocumentResources(this);
    }

    /**
     * Returns the BaseLoc attribute of the current Res element, or an empty string when it has
     * none.
     */
    private String extractResourceFolder(XMLStreamReader2 reader) {
        int attrCount = reader.getAttributeCount();
        if (attrCount > 0) {
            for (int i = 0; i < attrCount; i++) {
                String attrName = reader.getAttributeName(i).getLocalPart();
                if ("BaseLoc".equals(attrName)) {
                    return reader.getAttributeValue(i);
                }
            }
        }
        return "";
    }

    private void loadDocumentResource(OfdArchive archiveFile) throws OfdIOException {
        this.archiveRef = new WeakReference<OfdArchive>(archiveFile);
        if (mDocResPath == null) return;
        XMLStreamReader2 xmlReader = null;
        try {
            xmlReader = archiveFile.loadEntry(this.mDocResPath);

            // Stays empty when Res has no BaseLoc; elements other than Res and MultiMedia are
            // skipped until Res ends.
            String resFolder = "";
            while (xmlReader.hasNext()) {
                int eventType = xmlReader.next();
                if (OfdXmlHelper.stepIn(xmlReader, eventType, "Res")) {
                    resFolder = extractResourceFolder(xmlReader);
                } else if (OfdXmlHelper.stepIn(xmlReader, eventType, "MultiMedia")) {
                    OfdMultiMedia media = processMultiMediaNode(xmlReader, resFolder);
                    addMultiMedia(media);
                } else if (OfdXmlHelper.stepOut(xmlReader, eventType, "Res")) {
                    break;
                }
            }
        } catch (Exception ex) {
            // Any failure, XML or runtime, is wrapped in OfdIOException.
            throw new OfdIOException(ex);
        } finally {
            if (xmlReader != null) {
                try {
                    xmlReader.closeCompletely();
                } catch (XMLStreamException e) {
                }
            }
        }
    }

    private void loadPublicResource(OfdArchive archiveFile) throws OfdIOException {
        this.archiveRef = new WeakReference<OfdArchive>(archiveFile);

        if (mPubResPath == null) return;

        XMLStreamReader2 xmlReader = null;

        try {
            xmlReader = archiveFile.loadEntry(this.mPubResPath);
            String resFolder = "";
            while (xmlReader.hasNext()) {
                int eventType = xmlReader.next();
                if (OfdXmlHelper.stepIn(xmlReader, eventType, "Res")) {
                    resFolder = extractResourceFolder(xmlReader);
                } else if (OfdXmlHelper.stepIn(xmlReader, eventType, "Font")) {
                    // Each font's file is extracted during parsing, before the font is appended.
                    addFontObject(processFontNode(xmlReader, resFolder));
                } else if (OfdXmlHelper.stepOut(xmlReader, eventType, "Res")) {
                    break;
                }
            }
        } catch (Exception e) {
            throw new OfdIOException(e);
        } finally {
            if (xmlReader != null) {
                try {
                    xmlReader.closeCompletely();
                } catch (XMLStreamException e) {
                }
            }
        }
    }

    /**
     * Returns null when there is no archive reference, the archive has been collected, or unpack
     * throws; the unpack error itself is dropped.
     */
    private byte[] loadResource(OfdResource resource) {
        if (this.archiveRef != null) {
            OfdArchive archive = this.archiveRef.get();
            if (archive != null) {
                try {
                    return archive.unpack(resource.getLocalFile());
                } catch (OfdIOException e) {
                    // Do nothing.
                }
            }
        }
        return null;
    }

    @Override
    public byte[] loadMultiMedia(OfdMultiMedia media) {
        return this.loadResource(media);
    }

    /**
     * Writes the media bytes to a new temporary file named with an extension taken from the local
     * file name, returning null on any failure. The file is not recorded in mExtractedFonts, so
     * clean leaves it and the caller owns it.
     */
    @Override
    public File getMultiMedia(OfdMultiMedia media) {
        byte[] buf = loadMultiMedia(media);
        if (buf != null) {
            String localFile = media.getLocalFile();
            String extName = IOUtils.getExtension(localFile, ".tmp");
            File ret = IOUtils.safeCreateTempFile("." + extName);
            if (ret != null) {
                try {
                    IOUtils.copy(buf, ret);
                    return ret;
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reads the ID, Type and Format attributes, ignoring others; a missing ID stays 0 and a
     * missing Type or Format stays null. Then reads the MediaFile text until the MultiMedia
     * element ends, leaving mediaFile null when there is none.
     */
    private OfdMultiMedia processMultiMediaNode(XMLStreamReader2 xmlReader, String resFolder) throws XMLStreamException {
        int attrCount = xmlReader.getAttributeCount();
        int id = 0;
        OfdMultiMedia.MediaType type = null;
        OfdMultiMedia.MediaFormat format = null;

        for (int i = 0; i < attrCount; i++) {
            String attrName = xmlReader.getAttributeName(i).getLocalPart();
            switch (attrName) {
                case "ID":
                    id = xmlReader.getAttributeAsInt(i);
                    break;
                case "Type":
                    type = OfdMultiMedia.MediaType.format(xmlReader.getAttributeValue(i));
                    break;
                case "Format":
                    format = OfdMultiMedia.MediaFormat.format(xmlReader.getAttributeValue(i));
                    break;
            }
        }

        String mediaFile = null;
        while (xmlReader.hasNext()) {
            int eventType = xmlReader.next();
            if (OfdXmlHelper.stepIn(xmlReader, eventType, "MediaFile")) {
                // E.g. root "Doc_0/" and text "Image_1.png" give "Doc_0/Res/Image_1.png"; the
                // fixed "Res/" is used here and resFolder is only passed on to the object.
                mediaFile = this.mDocRootPath + "Res/" + xmlReader.getElementText();
            } else if (OfdXmlHelper.stepOut(xmlReader, eventType, "MultiMedia")) {
                break;
            }
        }

        return new OfdMultiMediaImpl(id, resFolder, mediaFile, type, format);
    }

    @Override
    public void addMultiMedia(OfdMultiMedia media) {
        if (mMedias == null) {
            mMedias = new OfdMultiMedia[1];
            mMedias[0] = media;
        } else {
            OfdMultiMedia[] mTemp = new OfdMultiMedia[mMedias.length + 1];
            System.arraycopy(mMedias, 0, mTemp, 0, mMedias.length);
            mTemp[mMedias.length] = media;
            mMedias = mTemp;
        }
    }

    @Override
    public OfdMultiMedia[] getMultiMedias() {
        return mMedias;
    }

    @Override
    public OfdMultiMedia findMultiMedia(int id) {
        if (mMedias != null && mMedias.length > 0) {
            for (OfdMultiMedia media : mMedias) {
                if (media.getId() == id) {
                    return media;
                }
            }
        }
        return null;
    }

    @Override
    public byte[] loadFont(OfdFontObject fontObject) {
        return this.loadResource(fontObject);
    }

    /**
     * Reuses the cached file only while it still exists as a regular file; otherwise unpacks the
     * bytes again, writes a new temporary file and caches it under the font ID, replacing the old
     * entry. If writing fails, the partial file is deleted, nothing is cached and null is
     * returned.
     */
    @Override
    public File getFont(OfdFontObject fontObject) {
        if (fontObject != null) {
            File file = this.mExtractedFonts.get(fontObject.getId());
            if (file != null) {
                if (file.isFile()) {
                    return file;
                }
            }
            byte[] buf = loadFont(fontObject);
            if (buf != null) {
                String extName = IOUtils.getExtension(fontObject.getLocalFile(), ".ttf");
                File ret = IOUtils.safeCreateTempFile("." + extName);
                if (ret != null) {
                    try {
                        IOUtils.copy(buf, ret);
                        mExtractedFonts.put(fontObject.getId(), ret);
                        return ret;
                    } catch (IOException e) {
                        IOUtils.delete(ret);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the Font attributes; unknown names are ignored, flags default to false, the ID to 0
     * and names to null. Conversion errors from the reader end the whole public resource load as
     * an OfdIOException.
     */
    private OfdFontObject processFontNode(XMLStreamReader2 xmlReader, String resFolder) throws XMLStreamException {
        int attrCount = xmlReader.getAttributeCount();
        int id = 0;
        boolean isSerif = false;
        boolean isBold = false;
        boolean isItalic = false;
        boolean isFixedWidth = false;
        String fontName = null;
        String familyName = null;
        String charset = null;

        for (int i = 0; i < attrCount; i++) {
            String attrName = xmlReader.getAttributeName(i).getLocalPart();
            switch (attrName) {
                case "ID":
                    id = xmlReader.getAttributeAsInt(i);
                    break;
                case "Bold":
                    isBold = xmlReader.getAttributeAsBoolean(i);
                    break;
                case "Italic":
                    isItalic = xmlReader.getAttributeAsBoolean(i);
                    break;
                case "Serif":
                    isSerif = xmlReader.getAttributeAsBoolean(i);
                    break;
                case "FixedWidth":
                    isFixedWidth = xmlReader.getAttributeAsBoolean(i);
                    break;
                case "FontName":
                    fontName = xmlReader.getAttributeValue(i);
                    break;
                case "FamilyName":
                    familyName = xmlReader.getAttributeValue(i);
                    break;
                case "Charset":
                    charset = xmlReader.getAttributeValue(i);
                    break;
            }
        }

        String fontFile = null;
        while (xmlReader.hasNext()) {
            int eventType = xmlReader.next();
            if (OfdXmlHelper.stepIn(xmlReader, eventType, "FontFile")) {
                // Same path rule as media: root plus "Res/" plus the element text.
                fontFile = this.mDocRootPath + "Res/" + xmlReader.getElementText();
            } else if (OfdXmlHelper.stepOut(xmlReader, eventType, "Font")) {
                break;
            }
        }
        OfdFontObjectImpl ofdFont = new OfdFontObjectImpl(id, resFolder, fontFile, fontName, familyName, charset, isSerif, isBold, isItalic, isFixedWidth);
        // The file is set to null when unpacking or writing fails, and the font is still returned
        // and added.
        ofdFont.setFile(getFont(ofdFont));
        return ofdFont;
    }

    @Override
    public OfdFontObject[] getFonts() {
        return mFonts;
    }

    @Override
    public OfdFontObject getFont(int id) {
        if (mFonts != null && mFonts.length > 0) {
            for (OfdFontObject font : mFonts) {
                if (font.getId() == id) {
                    return font;
                }
            }
        }
        return null;
    }

    @Override
    public void addFontObject(OfdFontObject fontObject) {
        if (mFonts == null) {
            mFonts = new OfdFontObject[1];
            mFonts[0] = fontObject;
        } else {
            OfdFontObject[] mTemp = new OfdFontObject[mFonts.length + 1];
            System.arraycopy(mFonts, 0, mTemp, 0, mFonts.length);
            mTemp[mFonts.length] = fontObject;
            mFonts = mTemp;
        }
    }

    @Override
    public OfdFontObject findFont(int id) {
        if (mFonts != null && mFonts.length > 0) {
            for (OfdFontObject font : mFonts) {
                if (font.getId() == id) {
                    return font;
                }
            }
        }
        return null;
    }

    @Override
    public void clean() {
        if (!mExtractedFonts.isEmpty()) {
            Collection<File> fileList = mExtractedFonts.values();
            for (File file : fileList) {
                IOUtils.delete(file);
            }

            mExtractedFonts.clear();
        }
        mMedias = null;
        mFonts = null;

        if(archiveRef != null) {
            archiveRef.clear();
            archiveRef = null;
        }
    }

}
