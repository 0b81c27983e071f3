/* Stand-in for CameraX (androidx.camera: the layer over the camera device, which this host lacks): facts about a camera frame. */
package androidx.camera.core;

public interface ImageInfo {
    long getTimestamp();

    int getRotationDegrees();
}
