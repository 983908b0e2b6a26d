/*
 * Carries the outcome of a TIFF decode step. A page count uses the int constructor, a page image
 * the DecodedTiffImage constructor, and failure the failed factory. Fields not relevant to the
 * case stay null, or -1 for the page count.
 */
package com.evtania.app.tiff;

/**
 * TIFF 解码的结果：页数、解码出的一页，或者失败的原因
 */
public class TiffDecodeProgress {
    private final int pageCount;
    private final DecodedTiffImage image;
    private final Throwable error;

    public TiffDecodeProgress(int pageCount) {
        this(pageCount, null, null);
    }

    public TiffDecodeProgress(DecodedTiffImage image) {
        // -1 marks that this result carries no page count.
        this(-1, image, null);
    }

    private TiffDecodeProgress(int pageCount, DecodedTiffImage image, Throwable error) {
        this.pageCount = pageCount;
        this.image = image;
        this.error = error;
    }

    public static TiffDecodeProgress failed(Throwable error) {
        return new TiffDecodeProgress(-1, null, error);
    }

    public boolean isFailed() {
        // Failure is decided by the error alone; a result whose page count is -1 and whose image
        // is null still counts as not failed if the error is null.
        return error != null;
    }

    public int getPageCount() {
        return pageCount;
    }

    public DecodedTiffImage getImage() {
        return image;
    }

    public Throwable getError() {
        return error;
    }
}
