/*
 * Static helpers for bitmaps: decoding from a file or bytes, encoding and resizing, and saving to
 * a temporary PNG. It can also extract the alpha channel as a one-byte-per-pixel mask and find the
 * box left after trimming borders of one colour. Each helper returns null for a null or recycled
 * bitmap instead of throwing.
 */
package com.evtania.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtania.app.support.RhLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图的解码、缩放、保存、裁边和透明度蒙版
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 裁边的结果：coordinate 为保留区域 {x, y, 宽, 高}；只要坐标时 bitmap 为 null
     */
    public static class BitmapTrim {
        public final Bitmap bitmap;
        public final int[] coordinate;

        public BitmapTrim(Bitmap bitmap, int[] coordinate) {
            this.bitmap = bitmap;
            this.coordinate = coordinate;
        }
    }

    public static Bitmap decodeFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // BitmapFactory returns null if the file is not a decodable image, so callers must still
        // check the result.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] encodeBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps lossy formats at maximum quality; PNG ignores the value.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * @return 缩放到给定大小的副本，尺寸无效时为 null
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || bitmap.isRecycled() || newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        // filter = true gives smoothed scaling. createScaledBitmap may return the same instance
        // when the size is unchanged.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * 以 PNG 保存到缓存目录中的临时文件
     *
     * @return 文件，失败时为 null
     */
    public static File saveToDisk(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // safeCreateTempFile returns null on failure, which is passed back to the caller as null.
        File file = IOUtils.safeCreateTempFile(Identifier.create(), ".png");
        if (file == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            RhLogger.e("保存图像失败", e);
            return null;
        }
    }

    /**
     * @return 位图的透明度通道（每像素一个字节），位图完全不透明或无效时为 null
     */
    public static byte[] createSMaskImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Reads every pixel into one int array, which is w·h·4 bytes: a 2000×1500 bitmap needs
        // about 12 MB here, plus 3 MB for the mask.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] mask = new byte[pixels.length];
        boolean translucent = false;
        for (int i = 0; i < pixels.length; i++) {
            // Unsigned shift isolates alpha as 0..255. The byte cast wraps values over 127, so 255
            // is stored as -1.
            int a = pixels[i] >>> 24;
            mask[i] = (byte) a;
            if (a != 0xff) {
                translucent = true;
            }
        }
        // If every pixel has alpha 255 there is nothing to mask, so null tells the caller to skip
        // the mask. One pixel with alpha 254 returns the full mask.
        return translucent ? mask : null;
    }

    /**
     * 裁去四周颜色等于 color 的边
     *
     * @param tag            日志中的名称
     * @param coordinateOnly 只求保留区域，不生成裁好的位图
     * @return 裁边结果，整张图都是该颜色时为 null
     */
    public static BitmapTrim trimColor(String tag, Bitmap bitmap, int color, boolean coordinateOnly) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Bounds start inverted (left = w, right = -1, and so on) so the first pixel that differs
        // from color sets all four.
        int left = w;
        int top = h;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Compares the whole ARGB value, so a pixel differing only in alpha counts as
                // content.
                if (pixels[y * w + x] != color) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        // right still -1 means no pixel differed from color, so there is no box to keep.
        if (right < 0) {
            RhLogger.d(tag + ": 图像没有内容");
            return null;
        }
        // Width and height are inclusive: content from x = 2 to x = 5 gives width 5 - 2 + 1 = 4.
        int[] coordinate = {left, top, right - left + 1, bottom - top + 1};
        Bitmap trimmed = coordinateOnly ? null
                : Bitmap.createBitmap(bitmap, coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
        return new BitmapTrim(trimmed, coordinate);
    }
}
