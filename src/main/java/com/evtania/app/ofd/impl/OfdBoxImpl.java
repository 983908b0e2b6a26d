package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.utils.Numbers;

/**
 * A boundary "x y width height". parse gives null for null or for fewer than four numbers.
 */
public class OfdBoxImpl implements OfdBox {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    OfdBoxImpl(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** A copy of the box; a null box gives an empty one at 0, 0. */
    OfdBoxImpl(OfdBox box) {
        this.x = box == null ? 0 : box.getX();
        this.y = box == null ? 0 : box.getY();
        this.width = box == null ? 0 : box.getWidth();
        this.height = box == null ? 0 : box.getHeight();
    }

    static OfdBox parse(String value) {
        if (value == null) {
            return null;
        }
        double[] v = Numbers.toDoubles(value.trim());
        if (v == null || v.length < 4) {
            return null;
        }
        return new OfdBoxImpl((float) v[0], (float) v[1], (float) v[2], (float) v[3]);
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + width + " " + height;
    }
}
