/* Stand-in for CameraX (androidx.camera: the layer over the camera device, which this host lacks): a use case bound to a camera. */
package androidx.camera.core;

public abstract class UseCase {
}
