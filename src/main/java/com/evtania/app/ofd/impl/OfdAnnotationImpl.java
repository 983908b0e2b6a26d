/*
 * Reads one Annot element from a StAX reader into fields exposed through read-only getters. parse
 * first copies the known attributes of the current start element. It then walks the child events,
 * building an OfdAnnotationAppearanceImpl for an Appearance child, until OfdXmlHelper reports the
 * Annot end. Fields not present in the XML keep their defaults: 0, null or false, except
 * visibility.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdAnnotation;
import com.evtania.app.ofd.api.OfdAnnotationAppearance;
import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

public class OfdAnnotationImpl implements OfdAnnotation {

    private int mId;
    private OfdBox mBoundary;
    private OfdAnnotation.Type mType;
    private boolean mReadOnly;
    /**
     * Visible defaults to true, so an annotation without the attribute is shown; the other flags
     * default to false.
     */
    private boolean mVisible = true;
    private boolean mPrintable;
    private boolean mNoZoom;
    private boolean mNoRotate;
    private String mCreator;
    private String mSubtype;
    private String mRemark;
    private String mLastModDate;
    private OfdAnnotationAppearance mAppearance;

    public OfdAnnotationImpl() {

    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public OfdBox getBoundary() {
        return mBoundary;
    }

    @Override
    public OfdAnnotation.Type getType() {
        return mType;
    }

    @Override
    public String getCreator() {
        return mCreator;
    }

    @Override
    public boolean isReadOnly() {
        return mReadOnly;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public boolean isPrintable() {
        return mPrintable;
    }

    @Override
    public boolean isNoZoom() {
        return mNoZoom;
    }

    @Override
    public boolean isNoRotate() {
        return mNoRotate;
    }

    @Override
    public String getSubtype() {
        return mSubtype;
    }

    @Override
    public String getRemark() {
        return mRemark;
    }

    @Override
    public String getLastModified() {
        return mLastModDate;
    }

    @Override
    public OfdAnnotationAppearance getAppearance() {
        return mAppearance;
    }

    /**
     * The reader must sit on the Annot start element, because attributes are read from the current
     * event; afterwards it is on the Annot end, or at the end of the stream if that never appears.
     */
    @Override
    public void parse(XMLStreamReader2 reader) throws XMLStreamException {

        //属性
        final int attributeCount = reader.getAttributeCount();
        for (int i = 0; i < attributeCount; ++i) {
            final String attrEl = reader.getAttributeName(i).getLocalPart();

            // Names are matched case-sensitively and unknown attributes are ignored; if a name
            // repeats, the later value wins.
            switch (attrEl) {
                case "ID":
                    mId = reader.getAttributeAsInt(i);
                    break;
                case "Boundary":
                    // The Boundary attribute text is handed to OfdBoxImpl.parse as a whole.
                    mBoundary = OfdBoxImpl.parse(reader.getAttributeValue(i));
                    break;
                case "Type":
                    // The Type attribute text is converted through OfdAnnotation.Type.parse.
                    mType = Type.parse(reader.getAttributeValue(i));
                    break;
                case "Visible":
                    mVisible = reader.getAttributeAsBoolean(i);
                    break;
                case "Print":
                    mPrintable = reader.getAttributeAsBoolean(i);
                    break;
                case "ReadOnly":
                    mReadOnly = reader.getAttributeAsBoolean(i);
                    break;
                case "NoZoom":
                    mNoZoom = reader.getAttributeAsBoolean(i);
                    break;
                case "NoRotate":
                    mNoRotate = reader.getAttributeAsBoolean(i);
                    break;
                case "LastModDate":
                    mLastModDate = reader.getAttributeValue(i);
                    break;
                case "Creator":
                    mCreator = reader.getAttributeValue(i);
                    break;
                case "Subtype":
                    mSubtype = reader.getAttributeValue(i);
                    break;
                case "Remark":
                    mRemark = reader.getAttributeValue(i);
                    break;
            }
        }

        // Each Appearance child creates a new appearance object, so with several children only the
        // last is kept.
        while (reader.hasNext()) {
            final int readType = reader.next();
            if (OfdXmlHelper.stepIn(reader, readType, "Appearance")) {
                mAppearance = new OfdAnnotationAppearanceImpl();
                mAppearance.parse(reader);
            } else if (OfdXmlHelper.stepOut(reader, readType, "Annot")) {
                // Stopping at the Annot end leaves the caller's reader ready for the next sibling.
                break;
            }
        }
    }
}
