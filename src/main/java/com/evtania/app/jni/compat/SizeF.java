/*
 * Immutable width and height pair in floats. Values are stored without range checks, so negative
 * or NaN sizes pass through unchanged.
 */
package com.evtania.app.jni.compat;

/**
 * 宽和高（浮点数）
 */
public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
