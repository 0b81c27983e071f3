/* Stand-in for CameraX (androidx.camera, which no registry here serves): facts about a camera frame. */
package androidx.camera.core;

public interface ImageInfo {
    long getTimestamp();

    int getRotationDegrees();
}
