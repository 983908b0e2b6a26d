// Stands in for CameraX (androidx.camera, not served by the registry here). There is no camera device on
// this host: use cases can be configured and bound, but no frames arrive.
package androidx.camera.core;

/** A camera use case (preview, analysis) that can be bound to a camera. */
public abstract class UseCase {
}
