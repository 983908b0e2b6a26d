/*
 * Reads one CGTransform element from a StAX reader. parse first takes the integer attributes
 * CodePosition, CodeCount and GlyphCount from the current start element. It then walks the child
 * events, turning the text of a Glyphs child into an int array through StringUtils.toInteger, and
 * stops at the CGTransform end. Missing attributes stay 0, and the glyph array stays null when no
 * usable Glyphs text is found.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdCGTransform;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.xml.XMLStreamException;

public class OfdCGTransformImpl implements OfdCGTransform {

    private int mCodePosition;
    private int mCodeCount;
    private int mGlyphCount;
    private int[] mGlyphs;

    /**
     * Package-private, so only code in this package creates instances before calling parse.
     */
    OfdCGTransformImpl() {

    }

    @Override
    public int getCodePosition() {
        return mCodePosition;
    }

    @Override
    public int getCodeCount() {
        return mCodeCount;
    }

    @Override
    public int getGlyphCount() {
        return mGlyphCount;
    }

    @Override
    public int[] getGlyphs() {
        // Returns the internal array itself, so changes made by a caller show up in this object;
        // it is null when no glyphs were read.
        return mGlyphs;
    }

    /**
     * The reader must sit on the CGTransform start element, because the attributes are read before
     * advancing.
     */
    @Override
    public void parse(XMLStreamReader2 sr) throws XMLStreamException {

        //属性
        final int attributeCount = sr.getAttributeCount();
        for (int i = 0; i < attributeCount; ++i) {
            final String attrEl = sr.getAttributeName(i).getLocalPart();
            // Other attribute names are ignored; a repeated name keeps its last value.
            switch (attrEl) {
                case "CodePosition":
                    mCodePosition = sr.getAttributeAsInt(i);
                    break;
                case "CodeCount":
                    mCodeCount = sr.getAttributeAsInt(i);
                    break;
                case "GlyphCount":
                    mGlyphCount = sr.getAttributeAsInt(i);
                    break;
            }
        }

        while (sr.hasNext()) {
            final int readType = sr.next();
            if (OfdXmlHelper.stepIn(sr, readType, "Glyphs")) {
                // getElementText reads the text content and leaves the reader on the Glyphs end
                // element, so the loop continues with the next sibling.
                final String attrValue = sr.getElementText();
                if (null != attrValue) {
                    final int[] vs = StringUtils.toInteger(attrValue);
                    // An empty parse result keeps the earlier array, or null, instead of storing a
                    // zero-length array.
                    if (vs.length > 0) {
                        mGlyphs = vs;
                    }
                }
            } else if (OfdXmlHelper.stepOut(sr, readType, "CGTransform")) {
                // Stopping at the CGTransform end hands the reader back to the caller positioned
                // after this element.
                break;
            }
        }
    }
}
