/*
 * Stand-in for the options of the native TIFF decoder (libtiff based), which is not rebuilt here.
 */
package com.evtania.app.libtiff;

public class DecodeOptions {
    /** Only read the size and the directory (page) count. */
    public boolean inJustDecodeBounds = false;
    /** Decode every n-th pixel. */
    public int inSampleSize = 1;
    /** The directory (page) to decode. */
    public int inDirectoryNumber = 0;

    public int outWidth = -1;
    public int outHeight = -1;
    public int outDirectoryCount = 0;
    public int outCurDirectoryNumber = -1;
}
