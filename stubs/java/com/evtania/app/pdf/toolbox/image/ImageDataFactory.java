/*
 * Stand-in for the PDF toolbox's ImageDataFactory (a PDF library's image reader, not used
 * here): decodes an image file with android.graphics.BitmapFactory into ImageData.
 */
package com.evtania.app.pdf.toolbox.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public final class ImageDataFactory {

    private ImageDataFactory() {
    }

    public static ImageData create(String filename) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        if (bitmap == null) {
            throw new IOException("无法解码图像: " + filename);
        }
        try {
            return create(bitmap);
        } finally {
            bitmap.recycle();
        }
    }

    public static ImageData create(byte[] bytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes == null ? 0 : bytes.length);
        if (bitmap == null) {
            throw new IOException("无法解码图像");
        }
        try {
            return create(bitmap);
        } finally {
            bitmap.recycle();
        }
    }

    private static ImageData create(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgb = new byte[pixels.length * 3];
        byte[] alpha = new byte[pixels.length];
        boolean hasAlpha = false;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgb[i * 3] = (byte) ((p >> 16) & 0xff);
            rgb[i * 3 + 1] = (byte) ((p >> 8) & 0xff);
            rgb[i * 3 + 2] = (byte) (p & 0xff);
            int a = (p >>> 24) & 0xff;
            alpha[i] = (byte) a;
            if (a != 0xff) {
                hasAlpha = true;
            }
        }
        ImageData mask = hasAlpha ? new ImageData(w, h, 1, alpha, null) : null;
        return new ImageData(w, h, 3, rgb, mask);
    }
}
