/*
 * A colour as red, green, blue and alpha ints, plus a double array from assign.
 */
package com.evtania.app.ofd.api;

public interface OfdColorObject {
    int getRed();

    int getGreen();

    int getBlue();

    int getAlpha();

    double[] assign();
}
