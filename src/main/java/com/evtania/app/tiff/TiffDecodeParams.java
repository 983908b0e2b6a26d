/*
 * Immutable request for a TIFF decode: the file, whether to count pages or decode one page, the
 * page index and the preferred image width and height. The two public constructors fix the decode
 * type, so a size-only request always has zero index and sizes. A page request always has
 * PAGE_IMAGE.
 */
package com.evtania.app.tiff;

import java.io.File;

/**
 * TIFF 解码的参数：文件、解码内容、要解码的页和希望的图像大小
 */
public class TiffDecodeParams {
    private final File file;
    private final TifDecodeType decodeType;
    private final int decodeIndex;
    private final int preferredWidth;
    private final int preferredHeight;

    /**
     * 只求页数
     */
    public TiffDecodeParams(File file) {
        // Index and preferred sizes are set to 0 because a page count needs none of them.
        this(file, TifDecodeType.PAGE_SIZE, 0, 0, 0);
    }

    /**
     * 解码一页，图像缩小到不小于希望的大小
     */
    public TiffDecodeParams(File file, int decodeIndex, int preferredWidth, int preferredHeight) {
        this(file, TifDecodeType.PAGE_IMAGE, decodeIndex, preferredWidth, preferredHeight);
    }

    /**
     * Private, so the type is always paired with matching arguments by the constructors above.
     */
    private TiffDecodeParams(File file, TifDecodeType decodeType, int decodeIndex, int preferredWidth,
                             int preferredHeight) {
        this.file = file;
        this.decodeType = decodeType;
        this.decodeIndex = decodeIndex;
        this.preferredWidth = preferredWidth;
        this.preferredHeight = preferredHeight;
    }

    /**
     * @return 求页数所需的文件可以读取
     */
    public boolean checkParamsForSize() {
        // Checks only that the file exists as a regular file and is readable; the index and sizes
        // are not validated. A null file returns false before any file call is made.
        return file != null && file.isFile() && file.canRead();
    }

    public File getFile() {
        return file;
    }

    public TifDecodeType getDecodeType() {
        return decodeType;
    }

    public int getDecodeIndex() {
        return decodeIndex;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public int getPreferredHeight() {
        return preferredHeight;
    }
}
