/*
 * Bitmap-backed MotionEntity whose base scale fits the bitmap inside the canvas. It draws through
 * the shared matrix and recycles the bitmap on release.
 */
package com.evtania.app.pdf.viewer.page.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evtania.app.pdf.viewer.page.model.Layer;

/**
 * 图片批注，图片按比例放进画布
 */
public class ImageEntity extends MotionEntity {

    private final Bitmap bitmap;

    public ImageEntity(Layer layer, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        super(layer, canvasWidth, canvasHeight);
        this.bitmap = bitmap;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The smaller ratio makes both sides fit. A 2000×1000 bitmap on a 1000×800 canvas gets
            // min(0.5, 0.8) = 0.5. A null or empty bitmap keeps holyScale at 1.
            holyScale = Math.min((float) this.canvasWidth / bitmap.getWidth(),
                    (float) this.canvasHeight / bitmap.getHeight());
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas, Paint drawingPaint) {
        // After release the bitmap is recycled, so drawing then does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, drawingPaint);
        }
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
