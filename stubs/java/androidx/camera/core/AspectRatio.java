// Stands in for CameraX (androidx.camera, not served by the registry here). There is no camera device on
// this host: use cases can be configured and bound, but no frames arrive.
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
