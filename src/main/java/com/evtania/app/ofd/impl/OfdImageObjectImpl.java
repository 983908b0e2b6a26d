/*
 * Holds one image placement on a page: its ID, its boundary box and the ID of the resource it
 * draws. parse fills these fields from the attributes of the XML start element the reader is
 * positioned on. Equality and hashing use only the resource ID, so two placements of the same
 * resource at different positions count as equal in sets and maps.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.api.OfdImageObject;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

import java.util.Objects;

public class OfdImageObjectImpl implements OfdImageObject {

    private int mResourceId;
    private OfdBox mBoundary;
    private int mId;

    @Override
    public int getResourceId() {
        return mResourceId;
    }

    @Override
    public OfdBox getBoundary() {
        return mBoundary;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void parse(XMLStreamReader2 reader) throws XMLStreamException {
        // Attributes are matched by local name only, so any namespace prefix is ignored. Unknown
        // attributes are skipped, and an absent attribute leaves its field at 0 or null.
        final int count = reader.getAttributeCount();
        for (int i = 0; i < count; i++){
            final String localName = reader.getAttributeName(i).getLocalPart();
            switch (localName){
                case "ID":
                    mId = reader.getAttributeAsInt(i);
                    break;
                case "Boundary":
                    // The boundary arrives as a single attribute string and is turned into a box
                    // by OfdBoxImpl.parse.
                    mBoundary = OfdBoxImpl.parse(reader.getAttributeValue(i));
                    break;
                case "ResourceID":
                    mResourceId = reader.getAttributeAsInt(i);
                    break;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OfdImageObjectImpl that = (OfdImageObjectImpl) o;
        // Only the resource ID is compared; hashCode below hashes the same single field, so the
        // two stay consistent.
        return mResourceId == that.mResourceId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mResourceId);
    }
}
