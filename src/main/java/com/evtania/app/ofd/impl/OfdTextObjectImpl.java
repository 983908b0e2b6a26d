/*
 * Holds one text object read from an XML stream and hands its values out through getters. parse
 * takes the current element's attributes first, then walks child events until the closing
 * TextObject element, building clips, a transform, the text code and the stroke and fill colors.
 * The text code is built from the boundary, CTM and transform already held at that point, so a
 * CGTransform element that comes after TextCode is not passed into it. When no color element sets
 * them, the stroke and fill colors are created on first request from the values 0, 0, 0, 255.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.api.OfdCGTransform;
import com.evtania.app.ofd.api.OfdClips;
import com.evtania.app.ofd.api.OfdColorObject;
import com.evtania.app.ofd.api.OfdTextCode;
import com.evtania.app.ofd.api.OfdTextObject;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.utils.CTMatrix;
import com.evtania.app.utils.Numbers;
import com.evtania.app.xml.XMLStreamException;

public class OfdTextObjectImpl implements OfdTextObject {

    private int mId;
    private int mFont;
    private double mSize;
    private boolean mStroke;
    private double mHorizontalScale;
    private int mReadDirection;
    private int mCharDirection;
    private int mWeight;
    private boolean mItalic;
    private boolean mBold;
    private OfdBox mBoundary;
    /**
     * Parsed from the CTM attribute; stays null when that attribute is absent and is passed to the
     * text code as it is at that moment.
     */
    private double[][] mCTMatrix;
    private OfdCGTransform mCGTransform;
    private OfdTextCode mTextCode;
    /**
     * Element text of the last TextCode read; toString returns it, so it is null before parse or
     * when no TextCode element exists.
     */
    private String mContent;
    /**
     * Both floats stay 0 when their attributes are missing, and their getters box them, so those
     * getters never return null.
     */
    private float mLineWidth;
    private float mMiterLimit;
    private OfdClips mClips;
    private boolean mFill;
    private OfdColorObject mFillColor;
    private OfdColorObject mStrokeColor;

    @Override
    public int getFont() {
        return mFont;
    }

    @Override
    public double getTextSize() {
        return mSize;
    }

    @Override
    public boolean isStroke() {
        return mStroke;
    }

    @Override
    public OfdColorObject getStrokeColor() {
        // Created once and cached, so repeated calls return the same instance; a StrokeColor
        // element with attributes replaces it during parse.
        if( mStrokeColor == null ){
            mStrokeColor = new OfdColorObjectImpl(0,0,0,255);
        }
        return mStrokeColor;
    }

    @Override
    public boolean isFill() {
        return mFill;
    }

    @Override
    public OfdColorObject getFillColor() {
        // Same lazy default as the stroke color; a FillColor element with attributes replaces it
        // during parse.
        if( mFillColor == null ){
            mFillColor = new OfdColorObjectImpl(0,0,0,255);
        }
        return mFillColor;
    }

    @Override
    public double getHorizontalScale() {
        return mHorizontalScale;
    }

    @Override
    public int getReadDirection() {
        return mReadDirection;
    }

    @Override
    public int getCharDirection() {
        return mCharDirection;
    }

    @Override
    public int getWeight() {
        return mWeight;
    }

    @Override
    public boolean isItalic() {
        return mItalic;
    }

    @Override
    public boolean isBold() {
        return mBold;
    }

    @Override
    public OfdCGTransform getTransform() {
        return mCGTransform;
    }

    @Override
    public double[][] getContentMatrix() {
        return mCTMatrix;
    }

    @Override
    public OfdClips getClips() {
        return mClips;
    }

    @Override
    public OfdTextCode getTextCode() {
        return mTextCode;
    }

    @Override
    public char[] toCharArray() {
        // Returns null both when no TextCode was parsed and when its content is null, so callers
        // must handle null rather than an empty array.
        if (mTextCode != null) {
            String charsString = mTextCode.getContent();
            if (charsString != null) {
                return charsString.toCharArray();
            }
        }
        return null;
    }

    @Override
    public Float getLineWidth() {
        return mLineWidth;
    }

    @Override
    public Float getMiterLimit() {
        return mMiterLimit;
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
    public void parse(XMLStreamReader2 xmlStreamReader) throws XMLStreamException {
        // The reader must sit on the TextObject start element. Unknown attribute names are
        // skipped, and missing ones leave their fields at 0, false or null.
        final int attributesCount = xmlStreamReader.getAttributeCount();
        for (int i = 0; i < attributesCount; i++) {
            final String localPart = xmlStreamReader.getAttributeName(i).getLocalPart();
            switch (localPart) {
                case "ID":
                    mId = xmlStreamReader.getAttributeAsInt(i);
                    break;
                case "Font":
                    mFont = xmlStreamReader.getAttributeAsInt(i);
                    break;
                case "Size":
                    mSize = xmlStreamReader.getAttributeAsDouble(i);
                    break;
                case "Stroke":
                    mStroke = xmlStreamReader.getAttributeAsBoolean(i);
                    break;
                case "Fill":
                    mFill = xmlStreamReader.getAttributeAsBoolean(i);
                    break;
                case "HorizontalScale":
                    mHorizontalScale = xmlStreamReader.getAttributeAsDouble(i);
                    break;
                case "ReadDirection":
                    mReadDirection = xmlStreamReader.getAttributeAsInt(i);
                    break;
                case "CharDirection":
                    mCharDirection = xmlStreamReader.getAttributeAsInt(i);
                    break;
                case "Weight":
                    mWeight = xmlStreamReader.getAttributeAsInt(i);
                    break;
                case "Italic":
                    mItalic = xmlStreamReader.getAttributeAsBoolean(i);
                    break;
                case "Bold":
                    mBold = xmlStreamReader.getAttributeAsBoolean(i);
                    break;
                case "Boundary":
                    mBoundary = OfdBoxImpl.parse(xmlStreamReader.getAttributeValue(i));
                    break;
                case "CTM":
                    mCTMatrix = CTMatrix.parse(xmlStreamReader.getAttributeValue(i));
                    break;
                case "LineWidth":
                    mLineWidth = xmlStreamReader.getAttributeAsFloat(i);
                    break;
                case "MiterLimit":
                    mMiterLimit = xmlStreamReader.getAttributeAsFloat(i);
                    break;
            }
        }
        // Ends on the TextObject end element, leaving the reader there, or when the stream runs
        // out.
        while (xmlStreamReader.hasNext()) {
            final int eventType = xmlStreamReader.next();
            if (OfdXmlHelper.stepIn(xmlStreamReader, eventType, "Clips")) {
                mClips = new OfdClipsImpl();
                mClips.parse(xmlStreamReader);
            } else if (OfdXmlHelper.stepIn(xmlStreamReader, eventType, "CGTransform")) {
                mCGTransform = new OfdCGTransformImpl();
                mCGTransform.parse(xmlStreamReader);
            } else if (OfdXmlHelper.stepIn(xmlStreamReader, eventType, "TextCode")) {
                // X and Y default to 0 and the delta arrays to null when their attributes are
                // missing.
                double x = 0;
                double y = 0;
                double[] deltaX = null;
                double[] deltaY = null;

                final int attrCount = xmlStreamReader.getAttributeCount();
                for (int i = 0; i < attrCount; i++) {
                    final String localPart = xmlStreamReader.getAttributeName(i).getLocalPart();
                    switch (localPart) {
                        case "X":
                            x = xmlStreamReader.getAttributeAsDouble(i);
                            break;
                        case "Y":
                            y = xmlStreamReader.getAttributeAsDouble(i);
                            break;
                        case "DeltaX":
                            deltaX = Numbers.toDoubles(xmlStreamReader.getAttributeValue(i));
                            break;
                        case "DeltaY":
                            deltaY = Numbers.toDoubles(xmlStreamReader.getAttributeValue(i));
                            break;
                    }
                }
                // Reading the element text consumes the whole TextCode element, so the loop
                // resumes after its end tag. With several TextCode elements, each one overwrites
                // both the content and the text code, so only the last is kept.
                mContent = xmlStreamReader.getElementText();
                // Attributes were read before any child, so mBoundary is final here; the text code
                // gets a new box built from it instead of the field itself.
                OfdBox ofdBox = new OfdBoxImpl(mBoundary);
                mTextCode = new OfdTextCodeImpl(x, y, deltaX, deltaY, mContent, ofdBox, mCGTransform, mCTMatrix);
            } else if (OfdXmlHelper.stepIn(xmlStreamReader, eventType, "StrokeColor")) {
                final int attrCount = xmlStreamReader.getAttributeCount();
                // Only a color element with at least one attribute replaces the color; the value
                // is then looked up by the local name Value with no namespace check.
                if (attrCount > 0) {
                    final String colorValue = xmlStreamReader.getAttributeValue(null, "Value");
                    mStrokeColor = new OfdColorObjectImpl(colorValue);
                }
            } else if (OfdXmlHelper.stepIn(xmlStreamReader, eventType, "FillColor")) {
                final int attrCount = xmlStreamReader.getAttributeCount();
                if (attrCount > 0) {
                    final String colorValue = xmlStreamReader.getAttributeValue(null, "Value");
                    mFillColor = new OfdColorObjectImpl(colorValue);
                }
            } else if(OfdXmlHelper.stepOut(xmlStreamReader,eventType,"TextObject")){
                break;
            }
        }
    }

    @Override
    public String toString() {
        return mContent;
    }
}
