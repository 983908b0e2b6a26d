/*
 * Stand-in for the PDF toolbox's ImageData (a PDF library's image reader, not used here):
 * the decoded samples of an image, colour as 8-bit RGB and the alpha channel, when the image
 * has one, as a separate 8-bit grey image mask. Decoding hands on to android.graphics.
 */
package com.evtania.app.pdf.toolbox.image;

public class ImageData {

    private final int width;
    private final int height;
    private final int colorComponents;
    private final byte[] data;
    private final ImageData imageMask;

    ImageData(int width, int height, int colorComponents, byte[] data, ImageData imageMask) {
        this.width = width;
        this.height = height;
        this.colorComponents = colorComponents;
        this.data = data;
        this.imageMask = imageMask;
    }

    public byte[] getData() {
        return data;
    }

    /** The alpha channel as a grey image, or null when the image is opaque. */
    public ImageData getImageMask() {
        return imageMask;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getColorComponents() {
        return colorComponents;
    }
}
