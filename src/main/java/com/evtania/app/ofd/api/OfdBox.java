package com.evtania.app.ofd.api;

/**
 * A rectangle "x y width height" in millimetres, as OFD writes boundaries and page boxes.
 */
public interface OfdBox {
    double getX();

    double getY();

    double getWidth();

    double getHeight();
}
