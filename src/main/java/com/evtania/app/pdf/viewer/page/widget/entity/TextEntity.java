/*
 * Renders a text layer's string into an ARGB bitmap and draws that bitmap through the entity's
 * matrix. The bitmap is sized to the measured text, and its width is capped at the canvas width.
 * The constructor calls updateEntity once, and callers call it again after the layer's text or
 * font changes. Each rebuild swaps in a new bitmap and recycles the old one. release recycles the
 * current bitmap, and after that drawContent draws nothing.
 */
package com.evtania.app.pdf.viewer.page.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.evtania.app.pdf.viewer.page.model.Font;
import com.evtania.app.pdf.viewer.page.model.TextLayer;
import com.evtania.app.pdf.viewer.page.util.FontProvider;

/**
 * 文字批注：文字按层的字体画成位图，行宽不超过画布宽度
 */
public class TextEntity extends MotionEntity {

    /**
     * May be null; in that case the paint keeps its current typeface.
     */
    private final FontProvider fontProvider;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;

    public TextEntity(TextLayer textLayer, int canvasWidth, int canvasHeight, FontProvider fontProvider) {
        super(textLayer, canvasWidth, canvasHeight);
        this.fontProvider = fontProvider;
        updateEntity();
    }

    @Override
    public TextLayer getLayer() {
        return (TextLayer) layer;
    }

    /**
     * 文字或字体改变后重新画出位图
     */
    public void updateEntity() {
        TextLayer textLayer = getLayer();
        Font font = textLayer.getFont();
        String text = textLayer.getText() == null ? "" : textLayer.getText();
        if (font != null) {
            textPaint.setColor(font.getColor());
            // Font size is a fraction of the canvas width. For example, size 0.05 on a 1080 px
            // canvas gives 54 px text. The max keeps it at least 1 px.
            textPaint.setTextSize(Math.max(1f, font.getSize() * canvasWidth));
            if (fontProvider != null) {
                textPaint.setTypeface(fontProvider.getTypeface(font.getTypeface()));
            }
        }
        int maxWidth = canvasWidth;
        // The layout width is the one-line text width, clamped to 1..canvasWidth. Text measuring
        // 1500 px on a 1080 px canvas gets width 1080 and wraps onto more lines. Empty text
        // measures 0 and gets width 1.
        int textWidth = (int) Math.ceil(Math.min(maxWidth, Math.max(1f, textPaint.measureText(text))));
        StaticLayout sl = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
        // createBitmap rejects zero dimensions, so each side is raised to at least 1.
        Bitmap newBitmap = Bitmap.createBitmap(Math.max(1, sl.getWidth()), Math.max(1, sl.getHeight()),
                Bitmap.Config.ARGB_8888);
        sl.draw(new Canvas(newBitmap));
        // The field is pointed at the new bitmap before the old one is recycled, so bitmap never
        // refers to a recycled bitmap between these steps.
        Bitmap old = bitmap;
        bitmap = newBitmap;
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
        // Resets the inherited holyScale to 1.0f every time the bitmap is rebuilt.
        holyScale = 1.0f;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        // Reports 0 until a bitmap exists. After that it follows the rendered bitmap, not the font
        // size.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas, Paint drawingPaint) {
        // Skips drawing once release has recycled the bitmap.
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
