// Stands in for CameraX (androidx.camera, not served by the registry here). There is no camera device on
// this host: use cases can be configured and bound, but no frames arrive.
package androidx.camera.core.internal.utils;

import android.graphics.Rect;

import androidx.camera.core.ImageProxy;

public final class ImageUtil {
    private ImageUtil() {
    }

    public static final class CodecFailedException extends Exception {
        public CodecFailedException(String message) {
            super(message);
        }
    }

    /**
     * Encodes a YUV_420_888 frame to JPEG. This host has no camera, so no frame ever holds pixel
     * data: encoding fails with CodecFailedException.
     */
    public static byte[] yuvImageToJpegByteArray(ImageProxy image, Rect cropRect, int jpegQuality, int rotationDegrees)
            throws CodecFailedException {
        throw new CodecFailedException("no image data in this frame");
    }
}
