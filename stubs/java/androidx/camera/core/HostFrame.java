// Stands in for CameraX (androidx.camera, not served by the registry here): a frame of the host's camera,
// which shows the picture named by the system property host.camera (the host's "camera FILE.png" command).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;

import java.io.File;

public final class HostFrame implements ImageProxy {
    /** The picture the camera sees. */
    public final Bitmap picture;
    private final long timestamp = System.nanoTime();
    private boolean closed;

    private HostFrame(Bitmap picture) {
        this.picture = picture;
    }

    /** A frame of what the camera sees now, or null when the host shows it nothing. */
    public static HostFrame capture() {
        String path = System.getProperty("host.camera");
        Bitmap picture = null;
        try {
            byte[] png = path == null || !new File(path).isFile() ? null : java.nio.file.Files.readAllBytes(new File(path).toPath());
            picture = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (java.io.IOException ignored) {
        }
        return picture == null ? null : new HostFrame(picture);
    }

    @Override
    public int getWidth() {
        return picture.getWidth();
    }

    @Override
    public int getHeight() {
        return picture.getHeight();
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public ImageInfo getImageInfo() {
        return new ImageInfo() {
            public int getRotationDegrees() {
                return 0;
            }

            public long getTimestamp() {
                return timestamp;
            }
        };
    }

    @Override
    public synchronized void close() {
        closed = true;
        notifyAll();
    }

    /** Waits until the analyzer closes the frame (at most ms). */
    synchronized void awaitClose(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!closed && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
    }
}
