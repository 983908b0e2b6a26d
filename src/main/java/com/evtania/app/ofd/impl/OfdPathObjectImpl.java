/*
 * Represents a path object parsed from a StAX reader. parse first reads the element's attributes
 * into fields, then walks child elements until the closing PathObject or Path tag. The
 * AbbreviatedData text becomes a list of operator sequences, and each sequence's coordinates are
 * mapped through the CTM and shifted by the boundary origin as soon as they are complete, so
 * getAbbreviatedSequence hands out already transformed points. That mapping reads mCTMatrix and
 * mBoundary, which the attribute loop always fills before any child element is visited. Stroke and
 * fill colours missing from the XML are replaced by defaults the first time they are asked for.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdAction;
import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.api.OfdClips;
import com.evtania.app.ofd.api.OfdColorObject;
import com.evtania.app.ofd.api.OfdPathObject;
import com.evtania.app.ofd.io.OfdXmlHelper;
import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.utils.CTMatrix;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.xml.XMLStreamException;

import java.util.Arrays;

public class OfdPathObjectImpl implements OfdPathObject {

    private int mId;
    private OfdBox mBoundary;
    private OfdColorObject mStrokeColor;
    /**
     * Join and cap stay ROUND unless the element carries Join or Cap attributes.
     */
    private LineJoinStyle mJoinStyle = LineJoinStyle.ROUND;
    private LineCapStyle mCapStyle = LineCapStyle.ROUND;
    private boolean mStroke;
    private boolean mFill;
    private float mLineWidth;
    private OfdColorObject mFillColor;
    private FillRule mFillRule;
    /**
     * Null until a CTM attribute is parsed; read by applyMatrix(double, double) while path data is
     * being tokenised.
     */
    private double[][] mCTMatrix;
    private float mMiterLimit;
    /**
     * Null until the first sequence is added; the add methods never leave it as an empty array.
     */
    private AbbreviatedSequence[] mSequences;
    private OfdAction[] mActions;
    private OfdClips mClips;

    @Override
    public double[][] getContentMatrix() {
        return mCTMatrix;
    }

    @Override
    public void applyMatrix(double[][] matrix) {
        // do nothing
    }

    public void setContentMatrix(double[][] matrix) {
        mCTMatrix = matrix;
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
    public OfdClips getClips() {
        return mClips;
    }

    @Override
    public OfdAction[] getActions() {
        return mActions;
    }

    /**
     * Grows the array by exactly one slot per call, copying the old entries, so actions keep
     * document order.
     */
    private void addAction(OfdAction action) {
        if (mActions == null) {
            mActions = new OfdAction[]{action};
        } else {
            OfdAction[] t = new OfdAction[mActions.length + 1];
            System.arraycopy(mActions, 0, t, 0, mActions.length);
            t[mActions.length] = action;
            mActions = t;
        }
    }

    @Override
    public void parse(XMLStreamReader2 reader) throws XMLStreamException {
        // Attributes are handled before any child event because iterateAbbreviatedSequence needs
        // the CTM and boundary set already.
        final int attrCount = reader.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String attrName = reader.getAttributeName(i).getLocalPart();
            switch (attrName) {
                case "ID":
                    mId = reader.getAttributeAsInt(i);
                    break;
                case "Boundary":
                    mBoundary = OfdBoxImpl.parse(reader.getAttributeValue(i));
                    break;
                case "Join":
                    mJoinStyle = LineJoinStyle.fromJoinName(reader.getAttributeValue(i));
                    break;
                case "Cap":
                    mCapStyle = LineCapStyle.fromCapName(reader.getAttributeValue(i));
                    break;
                case "Stroke":
                    mStroke = reader.getAttributeAsBoolean(i);
                    break;
                case "LineWidth":
                    mLineWidth = reader.getAttributeAsFloat(i);
                    break;
                case "Fill":
                    mFill = reader.getAttributeAsBoolean(i);
                    break;
                case "Rule":
                    mFillRule = FillRule.getRule(reader.getAttributeValue(i));
                    break;
                case "CTM":
                    mCTMatrix = CTMatrix.parse(reader.getAttributeValue(i));
                    break;
                case "MiterLimit":
                    mMiterLimit = reader.getAttributeAsFloat(i);
                    break;
                // Unrecognised attributes are skipped, leaving their fields at defaults.
                default:
                    break;
            }
        }

        // Consumes events until this object's end tag, so the caller's reader is left just past
        // the path element.
        while (reader.hasNext()) {
            final int event = reader.next();
            if (OfdXmlHelper.stepIn(reader, event, "AbbreviatedData")) {
                // getElementText reads the whole text content and moves the reader to the
                // AbbreviatedData end tag.
                final String data = reader.getElementText().trim();
                // operators and numbers are separated by whitespace
                String[] tokens = data.split("\\s+");
                iterateAbbreviatedSequence(tokens);
            } else if (OfdXmlHelper.stepIn(reader, event, "StrokeColor")) {
                // A colour element without attributes leaves the colour null, so the getter
                // default applies later.
                if (reader.getAttributeCount() > 0) {
                    String value = reader.getAttributeValue(null, "Value");
                    mStrokeColor = new OfdColorObjectImpl(value);
                }
            } else if (OfdXmlHelper.stepIn(reader, event, "FillColor")) {
                if (reader.getAttributeCount() > 0) {
                    String value = reader.getAttributeValue(null, "Value");
                    mFillColor = new OfdColorObjectImpl(value);
                }
            } else if (OfdXmlHelper.stepIn(reader, event, "Actions")) {
                // Collects every nested Action in order; stops at the matching Actions end tag so
                // the outer loop resumes after it.
                while (reader.hasNext()) {
                    int inEvent = reader.next();
                    if (OfdXmlHelper.stepIn(reader, inEvent, "Action")) {
                        OfdAction action = new OfdActionImpl();
                        action.parse(reader);
                        addAction(action);
                    } else if (OfdXmlHelper.stepOut(reader, inEvent, "Actions")) {
                        break;
                    }
                }
            } else if (OfdXmlHelper.stepIn(reader, event, "Clips")) {
                // OfdClipsImpl.parse continues on the same reader and consumes the Clips content
                // itself.
                mClips = new OfdClipsImpl();
                mClips.parse(reader);
            } else if (OfdXmlHelper.stepOut(reader, event, "PathObject")) {
                break;
            } else if (OfdXmlHelper.stepOut(reader, event, "Path")) {
                break;
            }
        }
    }

    @Override
    public Float getLineWidth() {
        // Autoboxed from a primitive, so this is 0 when LineWidth was absent and never null.
        return mLineWidth;
    }

    @Override
    public Float getMiterLimit() {
        return mMiterLimit;
    }

    @Override
    public boolean isStroke() {
        return mStroke;
    }

    @Override
    public OfdColorObject getStrokeColor() {
        // The default is built once and cached, so later calls return the same instance.
        if (mStrokeColor == null) {
            mStrokeColor = new OfdColorObjectImpl(0, 0, 0, 0xFF);
        }
        return mStrokeColor;
    }

    @Override
    public boolean isFill() {
        return mFill;
    }

    @Override
    public OfdColorObject getFillColor() {
        if (mFillColor == null) {
            mFillColor = new OfdColorObjectImpl(0xFF, 0xFF, 0xFF, 0xFF);
        }
        return mFillColor;
    }

    @Override
    public FillRule getFillRule() {
        // Null when the element had no Rule attribute.
        return mFillRule;
    }

    @Override
    public LineJoinStyle getJoinStyle() {
        return mJoinStyle;
    }

    @Override
    public LineCapStyle getCapStyle() {
        return mCapStyle;
    }

    @Override
    public AbbreviatedSequence[] getAbbreviatedSequence() {
        return mSequences;
    }

    @Override
    public void addAbbreviatedSequence(AbbreviatedSequence sequence) {
        // Same one-slot growth as addAction; order of calls is the order of the path operators.
        if (null == mSequences) {
            mSequences = new AbbreviatedSequence[]{sequence};
        } else {
            AbbreviatedSequence[] v = new AbbreviatedSequence[mSequences.length + 1];
            System.arraycopy(mSequences, 0, v, 0, mSequences.length);
            v[mSequences.length] = sequence;
            mSequences = v;
        }
    }

    /**
     * Drops the final element by copying all but the last entry into a shorter array.
     */
    public void removeLastAbbreviatedSequence() {
        if (null != mSequences) {
            AbbreviatedSequence[] temp = new AbbreviatedSequence[mSequences.length - 1];
            System.arraycopy(mSequences, 0, temp, 0, temp.length);
            mSequences = temp;
        }
    }

    @Override
    public double getWidth() {
        // Without a Boundary attribute the size is reported as 0.
        if (mBoundary != null) {
            return mBoundary.getWidth();
        }
        return 0;
    }

    @Override
    public double getHeight() {
        if (mBoundary != null) {
            return mBoundary.getHeight();
        }
        return 0;
    }

    /**
     * Walks tokens left to right: an operator token opens a new sequence, and each numeric token
     * is appended to the open one. Once a sequence holds exactly the numbers its operator needs,
     * those points are transformed in place, so later pushes copy the already transformed values.
     */
    private void iterateAbbreviatedSequence(String[] tokens) {
        AbbreviatedSequence sequence = null;
        for (String token : tokens) {
            if (StringUtils.isDigits(token)) {
                // Numbers appearing before any operator have no sequence and are discarded.
                if (sequence != null) {
                    sequence.push(Double.valueOf(token));
                    Op op = sequence.getOp();
                    double[] offset = sequence.getOffset();
                    if (offset != null && offset.length > 1) {
                        if (Op.M.equals(op) || Op.S.equals(op) || Op.L.equals(op)) {
                            // For "M 10 20" the point is transformed when the second number
                            // arrives; with an identity CTM and a boundary at (5, 5) the stored
                            // offset becomes (15, 25).
                            if (offset.length == 2) {
                                double[] points = new double[]{offset[0], offset[1]};
                                double[] temp = applyMatrix(points[0], points[1]);
                                offset[0] = temp[0] + mBoundary.getX();
                                offset[1] = temp[1] + mBoundary.getY();
                            }
                        } else if (Op.Q.equals(op)) {
                            // Nothing happens at length 2; both control and end points are
                            // transformed together when the fourth number arrives.
                            if (offset.length == 4) {
                                double[] points = new double[]{offset[0], offset[1]};
                                double[] temp = applyMatrix(points[0], points[1]);
                                offset[0] = temp[0] + mBoundary.getX();
                                offset[1] = temp[1] + mBoundary.getY();

                                points = new double[]{offset[2], offset[3]};
                                temp = applyMatrix(points[0], points[1]);
                                offset[2] = temp[0] + mBoundary.getX();
                                offset[3] = temp[1] + mBoundary.getY();
                            }
                        } else if (Op.B.equals(op)) {
                            if (offset.length == 6) {
                                double[] points = new double[]{offset[0], offset[1]};
                                double[] temp = applyMatrix(points[0], points[1]);
                                offset[0] = temp[0] + mBoundary.getX();
                                offset[1] = temp[1] + mBoundary.getY();

                                points = new double[]{offset[2], offset[3]};
                                temp = applyMatrix(points[0], points[1]);
                                offset[2] = temp[0] + mBoundary.getX();
                                offset[3] = temp[1] + mBoundary.getY();

                                points = new double[]{offset[4], offset[5]};
                                temp = applyMatrix(points[0], points[1]);
                                offset[4] = temp[0] + mBoundary.getX();
                                offset[5] = temp[1] + mBoundary.getY();
                            }
                        } else if (Op.A.equals(op)) {
                            // Only the last two of the seven values form a point; the first five
                            // are left untransformed.
                            if (offset.length == 7) {
                                double[] points = new double[]{offset[5], offset[6]};
                                double[] temp = applyMatrix(points[0], points[1]);
                                offset[5] = temp[0] + mBoundary.getX();
                                offset[6] = temp[1] + mBoundary.getY();
                            }
                        }
                    }
                }
            } else {
                // Any token StringUtils.isDigits rejects is treated as an operator name and
                // resolved with Op.valueOf.
                sequence = new AbbreviatedSequenceImpl(Op.valueOf(token));
                addAbbreviatedSequence(sequence);
            }
        }
    }

    /**
     * Maps one point through the current content matrix, returning a new array of x and y.
     */
    private double[] applyMatrix(double x, double y) {
        return CTMatrix.apply(new double[]{x, y}, mCTMatrix);
    }

    /**
     * Pairs one path operator with its growing list of numeric operands.
     */
    static class AbbreviatedSequenceImpl implements AbbreviatedSequence {

        private Op mOp;
        private double[] offset;

        AbbreviatedSequenceImpl(double[] offset, Op op) {
            this.mOp = op;
            this.offset = offset;
        }

        AbbreviatedSequenceImpl(Op op) {
            this.mOp = op;
        }

        @Override
        public void push(double number) {
            // A null or zero-length array is replaced by a single slot; otherwise the array is
            // copied one element longer, and the new number always lands in the last slot.
            if (offset == null || offset.length == 0) {
                offset = new double[1];
            } else {
                double[] temp = new double[offset.length + 1];
                System.arraycopy(offset, 0, temp, 0, offset.length);
                offset = temp;
            }
            offset[offset.length - 1] = number;
        }

        @Override
        public Op getOp() {
            return mOp;
        }

        @Override
        public double[] getOffset() {
            return offset;
        }

        @Override
        public String toString() {
            return "AbbreviatedSequence{" +
                    "Op=" + mOp +
                    ", offset=" + Arrays.toString(offset) +
                    '}';
        }
    }
}
