/*
 * Holds one color as integer channels that are either given directly or parsed from a
 * space-separated string, and converts them to fractions or text.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdColorObject;
import com.evtania.app.utils.StringUtils;

/**
 * Color with red, green and blue channels and alpha in 0–255.
 */
public class OfdColorObjectImpl implements OfdColorObject {
    private int red;
    private int green;
    private int blue;
    private int alpha;

    OfdColorObjectImpl(int red, int green, int blue) {
        // Alpha defaults to 255, fully opaque.
        this(red, green, blue, 255);
    }

    OfdColorObjectImpl(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * Alpha is not assigned here, so it keeps the int default 0. A null string, or one giving
     * fewer than three numbers, leaves all channels 0, and values after the third are ignored.
     */
    OfdColorObjectImpl(String valueExp) {
        if( null != valueExp ){
            final int[] vs = StringUtils.toInteger(valueExp.trim());
            if( vs.length > 2 ){
                try{
                    red = vs[0];
                    green = vs[1];
                    blue = vs[2];
                }catch(Exception ex){
                    red = green = blue = 0;
                }
            }
        }
    }

    @Override
    public int getRed() {
        return red;
    }

    @Override
    public int getGreen() {
        return green;
    }

    @Override
    public int getBlue() {
        return blue;
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public double[] assign() {
        // Scales the channels to 0 to 1 and leaves alpha out; for example 255, 128, 0 gives 1.0,
        // about 0.502, 0.0.
        return new double[]{red / 255.0, green / 255.0, blue / 255.0};
    }

    @Override
    public String toString() {
        // Alpha is printed as its 0 to 255 integer, for example "rgba(255, 128, 0, 255)".
        return "rgba(" + red + ", " + green + ", " + blue + ", "+alpha+")";
    }
}
