/*
 * Holds a navigation target on a page: the page ID, a fit type, the four edges and a zoom factor.
 * parse reads them from the attributes of the current Destination element, and any attribute that
 * is absent keeps its default of 0, or null for the fit type. For the element shown in the class
 * comment, mPage becomes 9, the fit type comes from "XYZ", mLeft is 0, mTop is 278.22 and mZoom is
 * 1, while mRight and mBottom stay 0.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdPageDestination;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

/**
 * <ofd:Destination PageID="9" Type="XYZ" Left="0" Top="278.22" Zoom="1"/>
 */
public class OfdPageDestinationImpl implements OfdPageDestination {

    private double mBottom;
    private double mLeft;
    private int mPage;
    private double mRight;
    /**
     * Stays null when the element has no Type attribute.
     */
    private FitType mFitType;
    private double mZoom;

    private double mTop;

    @Override
    public FitType getFitType() {
        return mFitType;
    }

    @Override
    public int getPageId() {
        return mPage;
    }

    @Override
    public double getLeft() {
        return mLeft;
    }

    @Override
    public double getTop() {
        return mTop;
    }

    @Override
    public double getRight() {
        return mRight;
    }

    @Override
    public double getBottom() {
        return mBottom;
    }

    @Override
    public double getZoom() {
        return mZoom;
    }

    @Override
    public void parse(XMLStreamReader2 reader) throws XMLStreamException {
        // Walks every attribute once and picks a field by local name. Names not listed in the
        // switch are ignored.
        final int count = reader.getAttributeCount();
        for (int i = 0; i < count; i++){
            final String localName = reader.getAttributeName(i).getLocalPart();
            switch (localName){
                case "PageID":
                    mPage = reader.getAttributeAsInt(i);
                    break;
                case "Type":
                    // The Type text is converted by FitType.parse rather than stored as a string.
                    mFitType = FitType.parse(reader.getAttributeValue(i));
                    break;
                case "Left":
                    // The edge and zoom values are read as doubles, so fractional coordinates such
                    // as 278.22 keep their precision.
                    mLeft = reader.getAttributeAsDouble(i);
                    break;
                case "Right":
                    mRight = reader.getAttributeAsDouble(i);
                    break;
                case "Top":
                    mTop = reader.getAttributeAsDouble(i);
                    break;
                case "Bottom":
                    mBottom = reader.getAttributeAsDouble(i);
                    break;
                case "Zoom":
                    mZoom = reader.getAttributeAsDouble(i);
                    break;
            }
        }
    }
}
