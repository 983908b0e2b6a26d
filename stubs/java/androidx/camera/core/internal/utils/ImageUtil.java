// Stands in for CameraX (androidx.camera, not served by the registry here). There is no camera device on
// this host: frames are the host's camera picture (HostFrame).
package androidx.camera.core.internal.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.camera.core.HostFrame;

import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;

public final class ImageUtil {
    private ImageUtil() {
    }

    public static final class CodecFailedException extends Exception {
        public CodecFailedException(String message) {
            super(message);
        }
    }

    /** Encodes the frame's crop rectangle to JPEG; a frame without pixels fails with CodecFailedException. */
    public static byte[] yuvImageToJpegByteArray(ImageProxy image, Rect cropRect, int jpegQuality, int rotationDegrees)
            throws CodecFailedException {
        if (!(image instanceof HostFrame)) {
            throw new CodecFailedException("no image data in this frame");
        }
        Bitmap picture = ((HostFrame) image).picture;
        Bitmap crop = Bitmap.createBitmap(picture, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        crop.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        return out.toByteArray();
    }
}
