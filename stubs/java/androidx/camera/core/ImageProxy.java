// Stands in for CameraX (androidx.camera, not served by the registry here). There is no camera device on
// this host: use cases can be configured and bound, but no frames arrive.
package androidx.camera.core;

/** One camera frame; must be closed before the next frame is delivered. */
public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    int getFormat();

    ImageInfo getImageInfo();

    @Override
    void close();
}
