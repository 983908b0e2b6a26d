/*
 * Places content on a canvas through one Matrix that is rebuilt from the Layer before each draw,
 * hit test or bounds query. The Layer is therefore the single source of position, scale, flip and
 * rotation. Layer x and y are fractions of the canvas size for the unrotated top-left corner.
 * Subclasses supply the intrinsic size, the content drawing through matrix, and holyScale.
 */
package com.evtania.app.pdf.viewer.page.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evtania.app.pdf.viewer.page.model.Layer;

/**
 * 页面上可移动、缩放、旋转的批注。内容按 holyScale（放进画布的基础缩放）乘以层的缩放画出，
 * 左上角在层给出的画布位置，绕内容中心旋转。id 为所在页的索引，data 为附带的数据。
 */
public abstract class MotionEntity {

    protected final Layer layer;
    protected final Matrix matrix = new Matrix();
    protected int canvasWidth;
    protected int canvasHeight;
    protected float holyScale = 1.0f;
    private boolean isSelected;
    private Paint borderPaint;
    private int id;
    private Object data;

    public MotionEntity(Layer layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        // Clamped to at least 1 so the divisions in moveCenterTo never divide by zero.
        this.canvasWidth = Math.max(1, canvasWidth);
        this.canvasHeight = Math.max(1, canvasHeight);
    }

    /**
     * @return 内容的原始宽度（像素）
     */
    public abstract int getWidth();

    /**
     * @return 内容的原始高度（像素）
     */
    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas, Paint drawingPaint);

    /**
     * @return 批注内容的位图
     */
    public abstract Bitmap getBitmap();

    public abstract void release();

    public Layer getLayer() {
        return layer;
    }

    private float drawnScale() {
        return holyScale * layer.getScale();
    }

    protected void updateMatrix() {
        float s = drawnScale();
        float w = getWidth() * s;
        float h = getHeight() * s;
        float left = layer.getX() * canvasWidth;
        float top = layer.getY() * canvasHeight;
        matrix.reset();
        // Mirroring scales x by -s, which puts the content in [-w, 0]; the translate by w moves it
        // back to [0, w] before positioning.
        matrix.postScale(layer.isFlipped() ? -s : s, s);
        if (layer.isFlipped()) {
            matrix.postTranslate(w, 0);
        }
        matrix.postTranslate(left, top);
        // Rotation pivots on the centre of the scaled box. Canvas width 1000, layer x 0.1, content
        // width 200 and scale 0.5 give left 100, w 100 and pivot x 150.
        matrix.postRotate(layer.getRotationInDegrees(), left + w / 2f, top + h / 2f);
    }

    public float absoluteCenterX() {
        // Rotation pivots on this same centre, so no matrix is needed here.
        return layer.getX() * canvasWidth + getWidth() * drawnScale() / 2f;
    }

    public float absoluteCenterY() {
        return layer.getY() * canvasHeight + getHeight() * drawnScale() / 2f;
    }

    public PointF absoluteCenter() {
        return new PointF(absoluteCenterX(), absoluteCenterY());
    }

    public void moveCenterTo(PointF center) {
        float s = drawnScale();
        // Inverse of absoluteCenter. With the numbers above, centre x 150 gives layer x (150 − 50)
        // / 1000 = 0.1.
        layer.setX((center.x - getWidth() * s / 2f) / canvasWidth);
        layer.setY((center.y - getHeight() * s / 2f) / canvasHeight);
    }

    public void moveToCanvasCenter() {
        moveCenterTo(new PointF(canvasWidth / 2f, canvasHeight / 2f));
    }

    /**
     * @return 点（画布坐标）是否落在批注内
     */
    public boolean pointInLayerRect(PointF point) {
        updateMatrix();
        Matrix inverse = new Matrix();
        // A zero scale makes the matrix singular, and the point then counts as outside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {point.x, point.y};
        inverse.mapPoints(p);
        // The test runs in the content's own unscaled space, so rotation and flip are handled
        // exactly.
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    private RectF mappedBounds() {
        updateMatrix();
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // mapRect gives the axis-aligned box around the rotated content, which is larger than the
        // content whenever it is rotated off the axes.
        matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * @return 画出的批注外框的左上角（画布坐标）
     */
    public PointF getDstXY() {
        RectF bounds = mappedBounds();
        return new PointF(bounds.left, bounds.top);
    }

    /**
     * @return 画出的批注外框的宽和高
     */
    public PointF getDstSize() {
        RectF bounds = mappedBounds();
        return new PointF(bounds.width(), bounds.height());
    }

    public void draw(Canvas canvas, Paint drawingPaint) {
        // The matrix must be current before drawContent, because subclasses draw through it.
        updateMatrix();
        canvas.save();
        drawContent(canvas, drawingPaint);
        if (isSelected && borderPaint != null) {
            // The four corners go through the same matrix, so the selection border follows
            // rotation and flip rather than the axis-aligned box.
            float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
            matrix.mapPoints(corners);
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[j * 2], corners[j * 2 + 1], borderPaint);
            }
        }
        canvas.restore();
    }

    public void setBorderPaint(Paint borderPaint) {
        this.borderPaint = borderPaint;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
