/*
 * Mutable placement state for a movable annotation: position, scale, rotation and flip, changed
 * step by step through the post methods or set directly. Scale changes are bounded by getMinScale
 * and getMaxScale, which subclasses may override; the setters apply no limits.
 */
package com.evtania.app.pdf.viewer.page.model;

/**
 * 页面上可移动的批注（图片、文字）的位置与变换：x、y 为左上角在画布中的位置（画布宽、高的比例），
 * 以及缩放、旋转角度和是否水平翻转
 */
public class Layer {

    private static final float MIN_SCALE = 0.06f;
    private static final float MAX_SCALE = 4.0f;
    private static final float INITIAL_SCALE = 0.4f;

    private float x;
    private float y;
    private float scale = 1.0f;
    private float rotationInDegrees;
    private boolean flipped;

    public void postScale(float scaleDiff) {
        float newVal = scale + scaleDiff;
        // A step that would leave the range is dropped, not clamped: at scale 3.9 a step of +0.2
        // gives 4.1, so the scale stays at 3.9.
        if (newVal >= getMinScale() && newVal <= getMaxScale()) {
            scale = newVal;
        }
    }

    public void postRotate(float rotationInDegreesDiff) {
        // Java % keeps the sign, so the angle stays within (-360, 360): 350 + 20 gives 10, and -10
        // - 360 gives -10.
        rotationInDegrees = (rotationInDegrees + rotationInDegreesDiff) % 360.0f;
    }

    public void postTranslate(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public void flip() {
        flipped = !flipped;
    }

    public float initialScale() {
        return INITIAL_SCALE;
    }

    protected float getMinScale() {
        return MIN_SCALE;
    }

    protected float getMaxScale() {
        return MAX_SCALE;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotationInDegrees() {
        return rotationInDegrees;
    }

    public void setRotationInDegrees(float rotationInDegrees) {
        this.rotationInDegrees = rotationInDegrees;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
