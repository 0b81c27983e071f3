/* Stand-in for CameraX (androidx.camera, which no registry here serves): an opened camera. No camera hardware is reachable here, so none is ever opened. */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
