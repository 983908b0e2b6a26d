/*
 * Stand-in for the native TIFF decoder (libtiff based), which is not rebuilt here. The platform
 * has no TIFF decoder, so decoding fails: an unreadable file with FileNotFoundException, any
 * other with UnsupportedOperationException, and the options keep their "unknown" values.
 */
package com.evtania.app.libtiff;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;

public final class TiffBitmapFactory {

    private TiffBitmapFactory() {
    }

    public static Bitmap decodeFile(File file, DecodeOptions options) throws FileNotFoundException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        throw new UnsupportedOperationException("TIFF decoder not available");
    }
}
