package com.evtania.app.ofd.api;

public interface OfdColorObject {
    int getRed();

    int getGreen();

    int getBlack();

    int getAlpha();

    double[] assign();
}
