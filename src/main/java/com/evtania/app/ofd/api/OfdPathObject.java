package com.evtania.app.ofd.api;

import com.evtania.app.stax2.XMLStreamReader2;
import com.evtania.app.xml.XMLStreamException;

public interface OfdPathObject {
    double[][] getContentMatrix();

    void applyMatrix(double[][] matrix);

    OfdBox getBoundary();

    int getId();

    OfdClips getClips();

    OfdAction[] getActions();

    void parse(XMLStreamReader2 reader) throws XMLStreamException;

    Float getLineWidth();

    Float getMiterLimit();

    boolean isStroke();

    OfdColorObject getStrokeColor();

    boolean isFill();

    OfdColorObject getFillColor();

    FillRule getFillRule();

    LineJoinStyle getJoinStyle();

    LineCapStyle getCapStyle();

    AbbreviatedSequence[] getAbbreviatedSequence();

    void addAbbreviatedSequence(AbbreviatedSequence sequence);

    double getWidth();

    double getHeight();

    /** A path's Rule attribute: NonZero or Even-Odd; a missing or unknown one gives null. */
    enum FillRule {
        NON_ZERO, EVEN_ODD;

        public static FillRule getRule(String value) {
            if ("NonZero".equals(value)) return NON_ZERO;
            if ("Even-Odd".equals(value)) return EVEN_ODD;
            return null;
        }
    }

    /** A path's Join attribute; an unknown one is ROUND. */
    enum LineJoinStyle {
        MITER, ROUND, BEVEL;

        public static LineJoinStyle fromJoinName(String value) {
            if ("Miter".equals(value)) return MITER;
            if ("Bevel".equals(value)) return BEVEL;
            return ROUND;
        }
    }

    /** A path's Cap attribute; an unknown one is BUTT. */
    enum LineCapStyle {
        BUTT, ROUND, SQUARE;

        public static LineCapStyle fromCapName(String value) {
            if ("Round".equals(value)) return ROUND;
            if ("Square".equals(value)) return SQUARE;
            return BUTT;
        }
    }

    /** The operators of OFD's AbbreviatedData; getValue is the operator's number for the drawing calls. */
    enum Op {
        S(0), M(1), L(2), Q(3), B(4), A(5), C(6);

        private final int value;

        Op(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** One operator of AbbreviatedData with the numbers that follow it. */
    interface AbbreviatedSequence {
        void push(double number);

        Op getOp();

        double[] getOffset();
    }
}
